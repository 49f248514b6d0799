package com.feedback;

/**
 * Stand-in for the feedback SDK's NotificationType, which can't be had here: how a new reply is
 * told to the user.
 */
public enum NotificationType {
    AlertDialog
}
