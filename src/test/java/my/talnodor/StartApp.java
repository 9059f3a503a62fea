/*
 * Sets up a temporary external storage root and, when asked, links the requested notes folder into
 * it as talnodor. It then launches the activity that the manifest resolves for MAIN/LAUNCHER. Each
 * service queued during the launch is then created and started in turn, pumping the looper until
 * that service stops itself or 100 rounds pass. Twenty further rounds let the UI settle before the
 * decor view is drawn and saved as a PNG.
 */
package my.talnodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command: does the host's part. It resolves the manifest's MAIN/LAUNCHER activity, runs
 * it under Robolectric on the notes folder given by -Dtalnodor.storage (the app's storage root),
 * runs the services that the app starts, and writes the window to target/screen.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtalnodor.storage=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File external = Files.createTempDirectory("external").toFile();
		String storage = System.getProperty("talnodor.storage");
		if (storage != null) {
			// Without the property the storage root stays empty.
			Files.createSymbolicLink(new File(external, "talnodor").toPath(), new File(storage).getAbsoluteFile().toPath());
		}
		ShadowEnvironment.setExternalStorageDirectory(external.toPath());
		// Storage is reported as mounted so external storage state checks see it as available.
		ShadowEnvironment.setExternalStorageState("mounted");

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		// The resolved class is set on the intent so the activity is started with an explicit
		// component, as a launcher would start it.
		main.setClassName(app, launcher.activityInfo.name);
		Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume and makes it visible.
		View window = Robolectric.buildActivity(activity, main).setup().get().getWindow().getDecorView();

		Intent started;
		// Services started by other services during this loop are queued as well and are picked up
		// by the next poll.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			ServiceController<? extends Service> controller = Robolectric.buildService(service, started).create().startCommand(0, 1);
			// At most 100 rounds per service, which is about 10 s of looper time and 5 s of real
			// time.
			for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
				idle();
			}
		}
		for (int i = 0; i < 20; i++) {
			idle();
		}
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Advances the main looper by 100 ms, then sleeps 50 ms of real time so background threads can
	 * make progress.
	 */
	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(50);
	}
}
