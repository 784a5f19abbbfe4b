/*
 * Contract for listing, adding and updating rows of table login.
 */
package com.galnonor.hisaberkhata.model;

import java.util.List;

public interface LoginDao {
    List<LoginModel> getAll();

    void insert(LoginModel loginModel);

    void update(LoginModel loginModel);
}
