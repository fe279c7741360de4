/*
 * Binds one seen record to a two-parameter INSERT OR REPLACE, so a clashing row is replaced rather
 * than rejected. The story id goes to parameter 1. The seenAt date, converted to a timestamp
 * through DateConverters, goes to parameter 2.
 */
package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.widget.entity.SeenEntity;

import converters.DateConverters;

public final class SeenInsertionAdapter extends androidx.room.EntityInsertionAdapter {
  public final StoryDao dao;

  public SeenInsertionAdapter(StoryDao dao, StorifymeDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `seen` (`storyId`,`seenAt`) VALUES (?,?)";
  }

  @Override
  public final void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object o) {
    final SeenEntity value = (SeenEntity) o;
    stmt.bindLong(1, value.storyId);
    final Long _tmp;
    _tmp = DateConverters.dateToTimestamp(value.seenAt);
    // A null from the converter is bound as NULL.
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp);
    }
  }
}
