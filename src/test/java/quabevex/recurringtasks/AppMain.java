/*
 * Launches TaskActivity with no extra, so it shows the new-task screen, then flushes the main
 * looper. It then walks the view tree depth-first, printing each visible text view, and draws the
 * decor view into a PNG.
 */
package quabevex.recurringtasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import quabevex.recurringtasks.ui.TaskActivity;

import java.io.FileOutputStream;

/**
 * Starts the app as its host: launches TaskActivity with the real RecurringTaskApp under
 * Robolectric, prints the text the screen shows and draws it to target/task-screen.png.
 * Run with: mvn -B test -Dtest=AppMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {
  @Test
  public void start() throws Exception {
    TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
    // The fragment replace is committed asynchronously; idling the looper runs it, so the form is
    // in the tree before printing.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    print(root);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The file goes under target, which must already exist; try-with-resources closes it even if
    // compress fails.
    try (FileOutputStream out = new FileOutputStream("target/task-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen drawn to target/task-screen.png");
  }

  private static void print(View view) {
    // isShown skips hidden views, such as the tag group a new task hides; the hint follows in
    // brackets only for empty fields.
    if (view instanceof TextView && view.isShown()) {
      TextView text = (TextView) view;
      System.out.println(text.getClass().getSimpleName() + ": " + text.getText()
          + (text.getHint() != null && text.getText().length() == 0 ? " [" + text.getHint() + "]" : ""));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
