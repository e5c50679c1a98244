/*
 * Shared helpers for the Robolectric tests. freshApp resets the app's cached database and
 * repository. settle and await wait for background work and run the main looper. background runs a
 * blocking call on another thread with a ten-second limit.
 */
package quabevex.recurringtasks;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.tasks.TaskRepository;

import quabevex.recurringtasks.db.AppDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Helpers for tests that run the app's own database under Robolectric. */
public final class TestSupport {
  private TestSupport() {
  }

  /** The application, with the database and repository of an earlier test forgotten. */
  public static RecurringTaskApp freshApp() {
    // Both static instances are cleared so that nothing cached by an earlier test in the same
    // process is reused.
    AppDatabase.instance = null;
    TaskRepository.instance = null;
    return (RecurringTaskApp) RuntimeEnvironment.getApplication();
  }

  /** Waits until the repository's earlier background work has run, as AsyncTasks run in order. */
  public static void settle() {
    try {
      // An empty task queued behind earlier AsyncTasks finishes only after them; get waits up to
      // ten seconds, and any failure or timeout becomes an AssertionError.
      new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... nothing) {
          return null;
        }
      }.execute().get(10, TimeUnit.SECONDS);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    // Runs what the background work posted to the main thread, such as LiveData values.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs work off the main thread, as the app's database asks. */
  public static <T> T background(Callable<T> work) throws Exception {
    // Uses a new executor for each call and shuts it down in finally; an exception thrown by work
    // reaches the caller as an ExecutionException, and a slow call as a TimeoutException.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try {
      return executor.submit(work).get(10, TimeUnit.SECONDS);
    } finally {
      executor.shutdown();
    }
  }

  /** The first value that data gives once observed. */
  public static <T> T await(LiveData<T> data) throws InterruptedException {
    AtomicReference<T> seen = new AtomicReference<>();
    // The flag is kept apart from seen, so a first value of null still counts as received.
    boolean[] got = {false};
    Observer<T> observer = value -> {
      seen.set(value);
      got[0] = true;
    };
    data.observeForever(observer);
    // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
    // so that posted values are delivered.
    for (int i = 0; i < 500 && !got[0]; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    data.removeObserver(observer);
    if (!got[0]) {
      throw new AssertionError("no value from " + data);
    }
    return seen.get();
  }
}
