package com.velvatra.demeter.entity;

/**
 * The app kind of the deprecated DemeterInitModel constructor; the app id replaced it.
 */
public enum DemeterAppType {
}
