/*
 * Binds one presentation record to a two-parameter INSERT OR REPLACE, so a row that clashes with
 * an existing key is replaced instead of failing. The story id goes to parameter 1. The
 * presentation date, turned into a timestamp by DateConverters, goes to parameter 2.
 */
package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.widget.entity.PresentationEntity;

import converters.DateConverters;

public final class PresentationInsertionAdapter extends androidx.room.EntityInsertionAdapter {
  public final StoryDao dao;

  public PresentationInsertionAdapter(StoryDao dao, StorifymeDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `presentation` (`storyId`,`presentationDate`) VALUES (?,?)";
  }

  @Override
  public final void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object o) {
    final PresentationEntity value = (PresentationEntity) o;
    stmt.bindLong(1, value.storyId);
    final Long _tmp;
    _tmp = DateConverters.dateToTimestamp(value.presentationDate);
    // When the converter returns null, NULL is bound in place of a number.
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp);
    }
  }
}
