/*
 * Holds the chat server's base address as a single shared constant.
 */
package com.galtenex.app.Chat;

public class Constants {
    public static final String CHAT_SERVER_URL = "https://chat.example";
}
