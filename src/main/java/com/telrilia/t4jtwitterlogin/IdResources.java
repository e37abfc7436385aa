package com.telrilia.t4jtwitterlogin;

/** Resource ids for the library. */
public final class IdResources {

    /** The twitter login web view. */
    public static final int twitter_login_web_view = 2131165220;
}
