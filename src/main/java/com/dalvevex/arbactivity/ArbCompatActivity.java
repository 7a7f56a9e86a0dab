package com.dalvevex.arbactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.dalvevex.arbstandard.ArbGlobal;
import com.dalvevex.arbstandard.R;

/**
 * Base of the app's screens: the splash timer, the double back to close and the message dialog.
 */
public class ArbCompatActivity extends Activity {
    /**
     * Static, so one change sets the delay for every screen.
     */
    public static int splashDelay = 1500;
    public boolean isDoubleClose = false;
    private long timeBack = 0;

    /**
     * After the splash delay, on the main looper: startSetting, reloadLanguageReg, showProgram.
     */
    public void startTimer() {
        // Posted to the main looper, so the three hooks run on the UI thread even when called from
        // another.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // Order matters: settings load before the language reload that may use them, both
                // before the program shows.
                startSetting();
                reloadLanguageReg();
                showProgram();
            }
        }, splashDelay);
    }

    /**
     * Empty hook for subclasses, as are the two below.
     */
    public void startSetting() {
    }

    public void reloadLanguageReg() {
    }

    public void showProgram() {
    }

    public void closeAll() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With isDoubleClose a second back within two seconds closes the screen.
        if (isDoubleClose && System.currentTimeMillis() - timeBack > 2000) {
            // timeBack starts at 0, so the first back press always lands here and only shows the
            // hint.
            timeBack = System.currentTimeMillis();
            Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    public class show_mes_dialog implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(ArbCompatActivity.this).setTitle(R.string.messages)
                    .setMessage(ArbGlobal.getMes()).setPositiveButton(android.R.string.ok, null).show();
            // True consumes the long click.
            return true;
        }
    }
}
