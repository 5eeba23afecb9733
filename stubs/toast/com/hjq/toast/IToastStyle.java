/*
 * Stand-in for hjq ToastUtils' style interface: where a toast shows (gravity and offsets in px),
 * the part of a style that android.widget.Toast can take.
 */
package com.hjq.toast;

public interface IToastStyle {

    int getGravity();

    int getXOffset();

    int getYOffset();
}
