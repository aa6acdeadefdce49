/*
 * Groups action strings and a foreground notification id as constants inside interfaces, where
 * Java makes every field public, static and final even without those modifiers.
 */
package com.telnevik.app.ui.notification;

public class Constants {
    public interface ACTION {
        public static String MAIN_ACTION = "com.telnevik.app.action.main";
        public static String NEXT_ACTION = "com.telnevik.app.action.next";
        public static String PLAY_ACTION = "com.telnevik.app.action.play";
        public static String PREV_ACTION = "com.telnevik.app.action.prev";
        public static String STARTFOREGROUND_ACTION = "com.telnevik.app.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.telnevik.app.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }
}
