// Stand-in for the Bogo SDK's MainApplication (pk.bogo.sdk, not served by any registry here): the project
// only extends it (utils/MySuperAppApplication) and calls super.onCreate(). What the real SDK sets up in
// its Application is not visible from the project, so this stand-in is an empty android.app.Application
// subclass and does nothing beyond the platform's Application.
package pk.bogo.sdk;

import android.app.Application;

public class MainApplication extends Application {
}
