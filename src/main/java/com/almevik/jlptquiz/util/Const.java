/*
 * Gathers shared string constants in one place so every caller uses the same spelling: key
 * strings, three capitalised section labels, two site addresses, a share host, placeholder strings
 * and a fixed three-entry label array. Nothing is computed; all values are compile-time constants
 * except the array.
 */
package com.almevik.jlptquiz.util;

/**
 * Has no instance state; every member is reached statically.
 */
public class Const {

    public static final String TEXT_CODE = "code";
    public static final String TEXT_EMAIL = "email";
    public static final String TEXT_PASSWORD = "password";
    public static final String TEXT_AVATAR = "avatar";
    public static final String TEXT_TITLE = "title";
    public static final String TEXT_FULLNAME = "fullname";
    public static final String TEXT_FIRST_NAME = "first_name";
    public static final String TEXT_LAST_NAME = "last_name";
    public static final String TEXT_ACCESS_TOKEN = "access_token";
    public static final String TEXT_OS = "os";
    public static final String TEXT_APP_ID = "app_id";
    public static final String TEXT_APP_VERSION = "app_version";
    public static final String TEXT_LANG_CODE = "lang_code";
    public static final String TEXT_TYPE = "type";
    public static final String TEXT_CONTENT = "content";
    public static final String TEXT_RECEIP = "receipt";
    public static final String TEXT_OPEN_ID_TYPE = "open_id_type";
    public static final String TEXT_OPEN_ACCESS_TOKEN = "open_access_token";
    public static final String TEXT_DUID = "duid";
    public static final String TEXT_TOTAL_SCORE = "total_score";
    public static final String TEXT_USER_ID = "user_id";
    /**
     * These three values are capitalised words, unlike the lowercase keys above, and String.equals
     * is case-sensitive, so "Grammar" would not match "grammar".
     */
    public static final String TEXT_GRAMAR ="Grammar";
    public static final String TEXT_LISTENNING = "Listen";
    public static final String TEXT_READING = "Read";
    public static final String TEXT_RANKING = "ranking";
    public static final String TEXT_TIME_TEST = "test_time";
    /**
     * A field name and its value can differ, as TEXT_PASSS holds "text_pass" and TEXT_RECEIP holds
     * "receipt". Only the value reaches any consumer, so renaming a field changes no key, while
     * editing a value changes it everywhere the constant is used.
     */
    public static final String TEXT_PASSS = "text_pass";
    public static final String TEXT_SCORE = "text_score";
    public static final String TEXT_FINISH ="text_finish";
    public static final String TEXT_QUIZ_LEVEL = "quiz_level";
    public static final String TEXT_QUIZ_ID ="quiz_id";
    public static final String TEXT_QUIZ_TITLE = "quiz_title";
    public static final String TEXT_IS_TEST = "is_test";
    public static final String TEXT_PAGE = "page";
    /**
     * The value is "current_password", not "old_password"; any consumer sees the value, not the
     * field name.
     */
    public static final String TEXT_OLD_PASSWORD = "current_password";
    public static final String TEXT_NEW_PASSWORD = "new_password";
    public static final String URL_HELP = "http://quizsite.example/help";
    public static final String URL_TERM = "http://quizsite.example/service";

    /**
     * ERROR_EMPTY_2 repeats the same unit once more than ERROR_EMPTY, so the two differ only in
     * length.
     */
    public static final String ERROR_EMPTY ="\\u3000\\u3000\\u3000";
    public static final String ERROR_EMPTY_2 ="\\u3000\\u3000\\u3000\\u3000";
    public static final String RIGHT_EMPTY = "\\uff3f\\uff3f\\uff3f";

    public static final String SHARED_LINK = "studio.example";
    /**
     * Holds three entries, at index 0 to 2. Final fixes only the array reference, so its elements
     * can still be reassigned.
     */
    public static final String[] TITLE_ARRAY = {
            "BXH Tuần",
            "BXH Facebook",
            "BXH Tổng Hợp"
    };
}
