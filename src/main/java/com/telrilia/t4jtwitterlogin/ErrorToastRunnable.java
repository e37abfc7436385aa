/*
 * Reports an authentication failure on the owner's activity. It cancels that activity's progress
 * dialog, shows the message as a short toast, and then finishes the activity, closing the login
 * screen.
 */
package com.telrilia.t4jtwitterlogin;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {

    final AuthenticationRunnable owner;
    final String message;

    ErrorToastRunnable(AuthenticationRunnable owner, String message) {

        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {

        owner.activity.progressDialog.cancel();

        // Show the message as a toast
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();

        owner.activity.finish();
    }

}
