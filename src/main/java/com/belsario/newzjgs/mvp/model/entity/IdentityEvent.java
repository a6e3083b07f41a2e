/*
 * Declares no fields, so an instance carries no information beyond its type.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class IdentityEvent {


    public IdentityEvent() {
    }
}
