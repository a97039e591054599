/*
 * An Activity subclass with no members of its own; all its behavior comes from Activity.
 */
package cn.com.chinatelecom.account.finger.ui;

import android.app.Activity;

public class FingerAfterAuthActivity extends Activity {

}
