/*
 * Holds an int value and an author string, plus an optional detail string that stays null when the
 * two-argument constructor is used; two getter and setter pairs reach the same fields.
 */
package com.eldatec.consumerapp.model;

public class ItemObject {

    private int _name;
    private String _author;
    private String authorNameDetail;

    public ItemObject(int name, String author) {
        super();
        _name = name;
        _author = author;
    }
    /**
     * Only this constructor sets authorNameDetail.
     */
    public ItemObject(int name, String author, String authorNameDetail) {
        super();
        _name = name;
        _author = author;
        this.authorNameDetail = authorNameDetail;
    }

    public int getName() {
        return _name;
    }
    public void setName(int _name) {
        this._name = _name;
    }

    public String getAuthor() {
        return _author;
    }
    public void setAuthor(String _author) {
        this._author = _author;
    }

    /**
     * Reads the same field as getName, so a write through either setter is seen by both getters.
     */
    public int get_name() {
        return _name;
    }

    public void set_name(int _name) {
        this._name = _name;
    }

    public String get_author() {
        return _author;
    }

    public void set_author(String _author) {
        this._author = _author;
    }

    public String getAuthorNameDetail() {
        return authorNameDetail;
    }

    public void setAuthorNameDetail(String authorNameDetail) {
        this.authorNameDetail = authorNameDetail;
    }
}
