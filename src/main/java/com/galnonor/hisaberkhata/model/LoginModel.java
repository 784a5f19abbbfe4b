package com.galnonor.hisaberkhata.model;

/**
 * One row of table login. status is "true" when a password is set, "false" when login is off.
 */
public class LoginModel {
    public int id;
    public String password;
    public String question;
    public String answer;
    public String status;

    public LoginModel(int id, String password, String question, String answer, String status) {
        this.id = id;
        this.password = password;
        this.question = question;
        this.answer = answer;
        this.status = status;
    }
}
