package com.telrilia.t4jtwitterlogin;

/** Layout resources for the library. */
public final class LayoutResources {

    /** The activity twitter login. */
    public static final int activity_twitter_login = 2130903043;
}
