package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.widget.entity.PresentationEntity;

import converters.DateConverters;

/**
 * Binds a PresentationEntity to an INSERT OR REPLACE, so a conflicting row is replaced rather than
 * rejected.
 */
public final class PresentationInsertionAdapter extends t8.i_2 {
  public final StoryDao dao;

  public PresentationInsertionAdapter(StoryDao dao, StorifymeDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String b() {
    return "INSERT OR REPLACE INTO `presentation` (`storyId`,`presentationDate`) VALUES (?,?)";
  }

  @Override
  public final void d(x8.f_2 stmt, Object o) {
    final PresentationEntity value = (PresentationEntity) o;
    stmt.V(1, value.storyId);
    final Long _tmp;
    // A null presentationDate is stored as NULL.
    _tmp = DateConverters.dateToTimestamp(value.presentationDate);
    if (_tmp == null) {
      stmt.A0(2);
    } else {
      stmt.V(2, _tmp);
    }
  }
}
