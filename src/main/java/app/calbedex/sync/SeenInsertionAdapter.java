package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.widget.entity.SeenEntity;

import converters.DateConverters;

/**
 * Binds a SeenEntity to an INSERT OR REPLACE, so a conflicting row is replaced rather than
 * rejected.
 */
public final class SeenInsertionAdapter extends t8.i_2 {
  public final StoryDao dao;

  public SeenInsertionAdapter(StoryDao dao, StorifymeDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String b() {
    return "INSERT OR REPLACE INTO `seen` (`storyId`,`seenAt`) VALUES (?,?)";
  }

  @Override
  public final void d(x8.f_2 stmt, Object o) {
    final SeenEntity value = (SeenEntity) o;
    stmt.V(1, value.storyId);
    final Long _tmp;
    // A null seenAt is stored as NULL.
    _tmp = DateConverters.dateToTimestamp(value.seenAt);
    if (_tmp == null) {
      stmt.A0(2);
    } else {
      stmt.V(2, _tmp);
    }
  }
}
