/*
 * Writes a StoryEntity into the stories table by binding its twenty fields to an INSERT OR
 * REPLACE, so a row with a clashing key is replaced. Nullable strings bind NULL or text, tags are
 * joined with commas, Booleans become 1 or 0, and dates become timestamps through DateConverters.
 * The int story type becomes a text name. InsertStoriesCallable drives this adapter over a whole
 * list inside one transaction.
 */
package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.account.StoryType;
import app.widget.entity.StoryEntity;

import converters.DateConverters;

import tasks.EnumHashUtils;

public final class StoryInsertionAdapter extends androidx.room.EntityInsertionAdapter {
  public final StoryDao dao;

  public StoryInsertionAdapter(StoryDao dao, StorifymeDatabase database) {
    super(database);
    this.dao = dao;
  }

  @Override
  public final String createQuery() {
    // The column order here fixes the parameter indices 1 to 20 that bind() binds. Adding a column
    // means shifting every later index.
    return "INSERT OR REPLACE INTO `stories` (`id`,`widgetId`,`internalTags`,`tags`,`handle`,`name`,`url`,`live`,`originalPoster`,`resizedPoster`,`thumbnail`,`posterPortrait`,`posterLandscape`,`posterSquare`,`content`,`deeplink`,`published`,`publishedAt`,`updatedAt`,`storyType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object o) {
    // The cast fails for anything other than a StoryEntity.
    final StoryEntity value = (StoryEntity) o;
    stmt.bindLong(1, value.id);
    stmt.bindLong(2, value.widgetId);
    if (value.internalTags == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.internalTags);
    }
    // Tags are stored as comma-separated text
    final String _tmp;
    if (value.tags != null) {
      // ["news", "sport"] becomes "news,sport", which StoriesQuery splits back on the same comma.
      // An empty list yields an empty string, which is bound as text, not NULL.
      _tmp = String.join(",", value.tags);
    } else {
      _tmp = null;
    }
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp);
    }
    if (value.handle == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.handle);
    }
    if (value.name == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.name);
    }
    if (value.url == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.url);
    }
    final Integer _tmp_1;
    final Boolean _tmpLive;
    _tmpLive = value.live;
    // true binds 1, false binds 0 and null binds NULL. The readers in StoriesQuery treat any
    // non-zero value as true.
    _tmp_1 = _tmpLive == null ? null : (_tmpLive ? 1 : 0);
    if (_tmp_1 == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, _tmp_1);
    }
    if (value.originalPoster == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.originalPoster);
    }
    if (value.resizedPoster == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.resizedPoster);
    }
    if (value.thumbnail == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.thumbnail);
    }
    if (value.posterPortrait == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.posterPortrait);
    }
    if (value.posterLandscape == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, value.posterLandscape);
    }
    if (value.posterSquare == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.posterSquare);
    }
    if (value.content == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.content);
    }
    if (value.deeplink == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.deeplink);
    }
    final Integer _tmp_2;
    final Boolean _tmpPublished;
    _tmpPublished = value.published;
    _tmp_2 = _tmpPublished == null ? null : (_tmpPublished ? 1 : 0);
    if (_tmp_2 == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindLong(17, _tmp_2);
    }
    final Long _tmp_3;
    // A null from DateConverters binds NULL. Otherwise the epoch value is stored as an integer.
    _tmp_3 = DateConverters.dateToTimestamp(value.publishedAt);
    if (_tmp_3 == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindLong(18, _tmp_3);
    }
    final Long _tmp_4;
    _tmp_4 = DateConverters.dateToTimestamp(value.updatedAt);
    if (_tmp_4 == null) {
      stmt.bindNull(19);
    } else {
      stmt.bindLong(19, _tmp_4);
    }
    // A story type of 0 means no value
    final int _tmpStoryType = value.storyType;
    // Binding NULL here skips the switch, so 0 never reaches the caseByOrdinal lookup.
    if (_tmpStoryType == 0) {
      stmt.bindNull(20);
    } else {
      final String _tmp_5;
      // EnumHashUtils.ordinal turns the int type into an index into caseByOrdinal. The case number
      // stored there picks the text written to the column.
      switch (StoryDao.StoryTypeSwitch.caseByOrdinal[EnumHashUtils.ordinal(_tmpStoryType)]) {
        case 1:
          _tmp_5 = "DEFAULT";
          break;
        case 2:
          _tmp_5 = "AD";
          break;
        case 3:
          _tmp_5 = "CUSTOM_AD";
          break;
        default:
          // An unmatched value throws and aborts the insert. Under InsertStoriesCallable,
          // setTransactionSuccessful() is then skipped, so nothing from that batch is committed.
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
              .concat(StoryType.describe(_tmpStoryType)));
      }
      stmt.bindString(20, _tmp_5);
    }
  }
}
