/*
 * Abstract database exposing three DAOs; the one built instance is kept in the static instance
 * field.
 */
package quabevex.recurringtasks.db;

import a.r.i;

import app.dao.TagDao;
import app.dao.TaskDao;
import app.dao.TaskTagDao;

public abstract class AppDatabase extends i {
    public static AppDatabase instance;
    public abstract TagDao tagDao();
    public abstract TaskDao taskDao();
    public abstract TaskTagDao taskTagDao();
}
