package com.example.littleGame.model;

/**
 * A game as the script side and the server describe it.
 */
public class GameInfo {
    public String aid;
    public String id;
}
