/*
 * Carries a message's class id, login credentials, customer id and stay-on-page flag, exposing
 * them only through getters. The int constants name class-id values and the value of the stay
 * flag.
 */
package com.bralevo.unified.commons.webkit;

public class HtcmdMessage {
    public static final int FINISH_LOADING_COMMAND = 3;
    public static final int CLOSE_PAGE_COMMAND = 666;
    public static final int LOGIN_COMMAND = 6;
    public static final int STAY_ON_PAGE = 1;

    private int classId;
    private String username;
    private String password;
    private String customerID;
    private int stayOnPage;

    public int getClassId() {
        return classId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * True only when stayOnPage is exactly 1; zero or any other value means false.
     */
    public boolean isStayOnPage() {
        return stayOnPage == STAY_ON_PAGE;
    }

    public String getCustomerID() {
        return customerID;
    }
}
