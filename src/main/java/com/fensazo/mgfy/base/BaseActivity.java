package com.fensazo.mgfy.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * SpUtils key of the logged-in phone number; empty means logged out.
     */
    public static final String USER_NAME = "user_name";
}
