/*
 * Plain holder of a parsed course answer: three fields with paired getters and setters, and no
 * checks of any kind.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Wraps the courses of a date range. data.code "99"/"98" means the token was refused.
 */
public class CourseResponse {

    private CourseData data;
    /**
     * An outer numeric code, kept apart from the text code inside data that marks a refused token.
     */
    private int error_code;
    private String message;

    public CourseData getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(CourseData data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
