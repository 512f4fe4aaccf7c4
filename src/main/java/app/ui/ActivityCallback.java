/*
 * Callback interface whose single method receives an AppCompatActivity from its caller.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

public interface ActivityCallback {
    void onActivityReady(AppCompatActivity activity);
}
