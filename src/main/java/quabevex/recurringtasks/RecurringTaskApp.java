/*
 * Sets up the process and its shared services. On start it loads a time-zone data file from the
 * assets once per process, then, if the notifications preference is on, schedules a daily
 * repeating broadcast to NotificationReceiver. getDatabase lazily builds the single AppDatabase
 * from an implementation class loaded by name and keeps it in AppDatabase.instance. getRepository
 * wraps that same database in one cached TaskRepository. scheduleNotifications and
 * cancelNotifications build matching PendingIntents so that each can undo the other, and each also
 * sets BootReceiver's enabled state to match.
 */
package quabevex.recurringtasks;

import a.b.k.v;
import a.r.i;
import a.r.p.a_2;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.tasks.TaskRepository;
import app.tasks.dao.migrations.Migration1To2;
import app.tasks.dao.migrations.Migration2To3;

import quabevex.recurringtasks.db.AppDatabase;
import quabevex.recurringtasks.notifications.NotificationReceiver;
import quabevex.recurringtasks.ui.settings.TimePreference;

import e.a.a.d_2;
import e.a.a.o;
import e.a.a.s.b_2;
import e.a.a.t.c_2;
import e.a.a.t.h;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class RecurringTaskApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Register the time zone rules bundled in the assets once per process.
        if (!d.c.a.a_2.a.getAndSet(true)) {
            InputStream stream = null;
            c_2 provider;
            // The stream is closed in finally whether or not the c_2 constructor succeeds; a
            // failed open or read becomes an IllegalStateException, so startup stops instead of
            // going on without the data.
            try {
                stream = getAssets().open("org/threeten/bp/TZDB.dat");
                provider = new c_2(stream);
            } catch (IOException e) {
                throw new IllegalStateException("TZDB.dat missing from assets.", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {}
                }
            }
            v.a(provider, "provider");
            h.a(provider);
            h.a_4.add(provider);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so scheduling runs on a fresh install and on every process start
        // until the preference is turned off.
        boolean showNotifications = prefs.getBoolean("pref_show_notifications", true);
        if (showNotifications) {
            scheduleNotifications();
        }
    }

    public AppDatabase getDatabase() {
        AppDatabase instance = AppDatabase.instance;
        // The first call builds the database and stores it in the static AppDatabase.instance;
        // later calls return that stored object directly.
        if (instance == null) {
            Context context = this.getApplicationContext();
            if ("task-database".trim().length() != 0) {
                i.b_2 journalMode = i.b_2.AUTOMATIC;
                i.c_2 migrationContainer = new i.c_2();
                // Migration1To2 and Migration2To3 are handed to the container together as one
                // array.
                a_2[] migrations = new a_2[2];
                migrations[0] = new Migration1To2();
                migrations[1] = new Migration2To3();
                migrationContainer.a(migrations);
                if (context == null) {
                    throw new IllegalArgumentException("Cannot provide null context for the database.");
                }
                Executor queryExecutor = a.c.a.a.a_2.d;
                a.t.a.g.d_2 frameworkFactory = new a.t.a.g.d_2();
                a.r.a_2 configuration = new a.r.a_2(context, "task-database", frameworkFactory, migrationContainer, null, false, journalMode.a(context), queryExecutor, queryExecutor, false, true, false, null, null, null);
                // Locate the generated implementation class by name
                String fullPackage = AppDatabase.class.getPackage().getName();
                // Example: package quabevex.recurringtasks.db and canonical name
                // quabevex.recurringtasks.db.AppDatabase give the relative name AppDatabase, then
                // AppDatabase_Impl, so the class loaded is
                // quabevex.recurringtasks.db.AppDatabase_Impl. Replacing '.' with '_' only changes
                // names of nested classes.
                String canonicalName = AppDatabase.class.getCanonicalName();
                String relativeClassName = !fullPackage.isEmpty() ? canonicalName.substring(fullPackage.length() + 1) : canonicalName;
                String postPackageName = relativeClassName.replace('.', '_');
                String implName = postPackageName + "_Impl";
                try {
                    String fullNameOfGeneratedClass = fullPackage.isEmpty() ? implName : fullPackage + "." + implName;
                    Class<?> aClass = Class.forName(fullNameOfGeneratedClass);
                    AppDatabase databaseInstance = (AppDatabase) aClass.newInstance();
                    // On this path, b(configuration) runs on the new object before it is stored in
                    // AppDatabase.instance.
                    databaseInstance.b(configuration);
                    AppDatabase.instance = databaseInstance;
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
                }

                return AppDatabase.instance;
            } else {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
        }
        return instance;
    }

    public TaskRepository getRepository() {
        AppDatabase db = this.getDatabase();
        // The repository is created once, from whatever database getDatabase returns at that
        // moment, and is reused afterwards; getDatabase is still called on every request.
        if (TaskRepository.instance == null) {
            TaskRepository.instance = new TaskRepository(db);
        }
        return TaskRepository.instance;
    }

    public void scheduleNotifications() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: the default "9:00" gives minute 0 from the part after the colon, and "21:30"
        // gives 30. A value without a colon throws ArrayIndexOutOfBoundsException, and a
        // non-numeric minute throws NumberFormatException.
        String notificationTime = prefs.getString("pref_notification_time", "9:00");
        int hour = TimePreference.parseHour(notificationTime);
        int minute = Integer.valueOf(notificationTime.split(":")[1]);

        // o.g() is read here and again below. The moment built from this first reading, with hour
        // and minute applied to its b part, is compared against the second reading.
        o now = o.g();
        o startOfDay = o.a(now.b.a(now.b.b, now.b.c.a(b_2.DAYS)), now.d_4, now.c);
        o atHour = startOfDay.a(startOfDay.b.b(hour));
        o scheduledNotification = atHour.a(atHour.b.a(atHour.b.b, 0L, minute, 0L, 0L, 1));
        o currentTime = o.g();
        long scheduledSeconds = scheduledNotification.c();
        long currentSeconds = currentTime.c();
        // c() values are compared first, and the e_4 fields only break a tie. When the built
        // moment is the earlier one, it is rebuilt with b.b.b(1L) applied to its b.b part, keeping
        // b.c, d_4 and c.
        if (scheduledSeconds < currentSeconds
                || (scheduledSeconds == currentSeconds && scheduledNotification.b.c.e_4 < currentTime.b.c.e_4)) {
            scheduledNotification = o.a(scheduledNotification.b.a(scheduledNotification.b.b.b(1L), scheduledNotification.b.c), scheduledNotification.d_4, scheduledNotification.c);
        }

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Under RTC_WAKEUP, AlarmManager reads the trigger time as wall-clock milliseconds since
        // the epoch.
        long notificationDate = d_2.b(scheduledNotification.c(), scheduledNotification.b.c.e_4).a();
        Intent notificationIntent = new Intent(this, NotificationReceiver.class);
        notificationIntent.setAction("quabevex.recurringtasks.action.NOTIFICATION_SEND");
        // cancelNotifications uses the same request code 0, component and action. PendingIntent
        // matching ignores extras, so both methods resolve to the same PendingIntent and cancel
        // removes this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Setting an alarm with a PendingIntent that already has one replaces it, so repeated
        // calls from onCreate keep a single daily alarm. Inexact repeating lets the system shift
        // the delivery time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, notificationDate, AlarmManager.INTERVAL_DAY, pendingIntent);
        // The boot receiver is enabled here, alongside the alarm, and disabled again in
        // cancelNotifications.
        this.setBootReceiverEnabled(true);
    }

    public void cancelNotifications() {
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, NotificationReceiver.class);
        notificationIntent.setAction("quabevex.recurringtasks.action.NOTIFICATION_SEND");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
        this.setBootReceiverEnabled(false);
    }

    public final void setBootReceiverEnabled(boolean enableState) {
        int state;
        if (enableState) {
            state = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } else {
            state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }

        ComponentName receiver = new ComponentName(this, BootReceiver.class);
        PackageManager manager = this.getPackageManager();

        // DONT_KILL_APP keeps the running process alive through the change; the enabled state
        // persists across restarts until it is set again.
        manager.setComponentEnabledSetting(receiver, state, PackageManager.DONT_KILL_APP);
    }
}
