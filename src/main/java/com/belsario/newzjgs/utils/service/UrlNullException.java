/*
 * Unchecked exception raised when a download starts without a URL or file name.
 */
package com.belsario.newzjgs.utils.service;

class UrlNullException extends RuntimeException {
    UrlNullException() {
        super("url 或 fileName 不能为空");
    }
}
