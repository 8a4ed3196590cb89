// Stand-in for the Android host: starts the app's launcher under Robolectric with Branch's server stood in
// (BranchServer) and an installer's signature on the package, and tells which activity the app lands on.
// mvn -B -ntp test -Dtest=Launch [-Dlink=<campaign link>]
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.norvodor.gmaniag.ui.SplashSceenActivity;

import io.branch.referral.Branch;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static final String CERTIFICATE = "3082010a0282010100c0ffee";

    // Starts the splash with the given link (or none) and returns it once it has handed on to the next activity.
    public static SplashSceenActivity start(String link, BranchServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every run gets this one fixed signature, whereas an installed app's signatures come from
        // the key it was signed with.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
        // Branch's singleton outlives a Robolectric test: bind it to this one's Application
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        Branch.getAutoInstance(app).setBranchRemoteInterface(server);

        Intent intent = new Intent(app, SplashSceenActivity.class);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        ActivityController<SplashSceenActivity> splash = Robolectric.buildActivity(SplashSceenActivity.class, intent).setup();
        // Unlike a device, this stops after 500 rounds of 20 ms and returns the splash even if it
        // never finished.
        for (int i = 0; i < 500 && !splash.get().isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash.get();
    }

    @Test
    public void run() throws Exception {
        Intent next = shadowOf(start(System.getProperty("link"), new BranchServer())).getNextStartedActivity();
        System.out.println("Landed on " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
