/*
 * Runs a prepared Room query and turns every row into a StoryEntity. It first looks up the twenty
 * column positions by name, then walks the cursor once. For each row it converts NULLs to Java
 * nulls, integers to Booleans, timestamps to Dates, comma-joined text to a tag list, and type text
 * to the int story type. The cursor is closed and the query released in finally, so one instance
 * serves a single call().
 */
package app.calbedex.sync;

import android.database.Cursor;

import app.widget.entity.StoryEntity;

import converters.DateConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class StoriesQuery implements Callable {
  public final StoryDao dao;
  /**
   * Handed back to Room by release() in finally, so it must not be reused after call().
   */
  public final androidx.room.RoomSQLiteQuery query;

  public StoriesQuery(StoryDao dao, androidx.room.RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() throws Exception {
    // maybeCopy is false and no cancellation signal is given, so the cursor reads the database
    // directly with no transaction around it.
    final Cursor _cursor = androidx.room.util.DBUtil.query(dao.db, query, false, null);
    try {
      // Each index is found by name once, before the loop, and rows are then read by position.
      // getColumnIndexOrThrow fails if the query's result lacks the column, which ties this code
      // to the SELECT the caller built.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfInternalTags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "internalTags");
      final int _cursorIndexOfTags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfHandle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "live");
      final int _cursorIndexOfOriginalPoster = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalPoster");
      final int _cursorIndexOfResizedPoster = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "resizedPoster");
      final int _cursorIndexOfThumbnail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfPosterPortrait = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "posterPortrait");
      final int _cursorIndexOfPosterLandscape = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "posterLandscape");
      final int _cursorIndexOfPosterSquare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "posterSquare");
      final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDeeplink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
      final int _cursorIndexOfPublished = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final int _cursorIndexOfPublishedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfStoryType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "storyType");
      // Sized to the row count up front. An empty result gives an empty list, not null.
      final List<StoryEntity> _result = new ArrayList<StoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StoryEntity _item;
        final long _tmpId;
        // id and widgetId are read with getLong and no null test, unlike the nullable columns that
        // follow.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpWidgetId;
        _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
        final String _tmpInternalTags;
        // Each nullable text column uses the same pattern: NULL becomes a Java null, otherwise the
        // stored string is kept unchanged.
        if (_cursor.isNull(_cursorIndexOfInternalTags)) {
          _tmpInternalTags = null;
        } else {
          _tmpInternalTags = _cursor.getString(_cursorIndexOfInternalTags);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTags);
        }
        // Tags are stored as comma-separated text
        final List<String> _tmpTags;
        if (_tmp != null) {
          // Split with ignoreCase false and limit 0, meaning no limit. For example, "news,sport"
          // becomes ["news", "sport"]. A NULL column stays null instead of becoming an empty list.
          _tmpTags = kotlin.text.StringsKt.split(_tmp, new String[]{","}, false, 0);
        } else {
          _tmpTags = null;
        }
        final String _tmpHandle;
        if (_cursor.isNull(_cursorIndexOfHandle)) {
          _tmpHandle = null;
        } else {
          _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final Boolean _tmpLive;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLive);
        }
        // SQLite keeps booleans as integers. 0 gives false, any other value such as 1 or 2 gives
        // true, and NULL gives null.
        _tmpLive = _tmp_1 == null ? null : _tmp_1 != 0;
        final String _tmpOriginalPoster;
        if (_cursor.isNull(_cursorIndexOfOriginalPoster)) {
          _tmpOriginalPoster = null;
        } else {
          _tmpOriginalPoster = _cursor.getString(_cursorIndexOfOriginalPoster);
        }
        final String _tmpResizedPoster;
        if (_cursor.isNull(_cursorIndexOfResizedPoster)) {
          _tmpResizedPoster = null;
        } else {
          _tmpResizedPoster = _cursor.getString(_cursorIndexOfResizedPoster);
        }
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmpPosterPortrait;
        if (_cursor.isNull(_cursorIndexOfPosterPortrait)) {
          _tmpPosterPortrait = null;
        } else {
          _tmpPosterPortrait = _cursor.getString(_cursorIndexOfPosterPortrait);
        }
        final String _tmpPosterLandscape;
        if (_cursor.isNull(_cursorIndexOfPosterLandscape)) {
          _tmpPosterLandscape = null;
        } else {
          _tmpPosterLandscape = _cursor.getString(_cursorIndexOfPosterLandscape);
        }
        final String _tmpPosterSquare;
        if (_cursor.isNull(_cursorIndexOfPosterSquare)) {
          _tmpPosterSquare = null;
        } else {
          _tmpPosterSquare = _cursor.getString(_cursorIndexOfPosterSquare);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpDeeplink;
        if (_cursor.isNull(_cursorIndexOfDeeplink)) {
          _tmpDeeplink = null;
        } else {
          _tmpDeeplink = _cursor.getString(_cursorIndexOfDeeplink);
        }
        final Boolean _tmpPublished;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPublished)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfPublished);
        }
        _tmpPublished = _tmp_2 == null ? null : _tmp_2 != 0;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfPublishedAt);
        }
        final Date _tmpPublishedAt;
        // The raw epoch value, or null for a NULL column, is passed to DateConverters, which
        // builds the Date.
        _tmpPublishedAt = DateConverters.fromTimestamp(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        final Date _tmpUpdatedAt;
        _tmpUpdatedAt = DateConverters.fromTimestamp(_tmp_4);
        final int _tmpStoryType;
        final String _tmp_5;
        // storyType is read as text and mapped to the int story type by
        // StoryDao.stringToStoryType. StoryInsertionAdapter writes this column as names such as
        // DEFAULT, AD and CUSTOM_AD.
        _tmp_5 = _cursor.getString(_cursorIndexOfStoryType);
        _tmpStoryType = StoryDao.stringToStoryType(_tmp_5);
        // Arguments follow the same order as the index lookups above. Many slots are Strings, so
        // swapping two of them still compiles but mixes up fields.
        _item = new StoryEntity(_tmpId,_tmpWidgetId,_tmpInternalTags,_tmpTags,_tmpHandle,_tmpName,_tmpUrl,_tmpLive,_tmpOriginalPoster,_tmpResizedPoster,_tmpThumbnail,_tmpPosterPortrait,_tmpPosterLandscape,_tmpPosterSquare,_tmpContent,_tmpDeeplink,_tmpPublished,_tmpPublishedAt,_tmpUpdatedAt,_tmpStoryType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a row fails to convert, so the
      // exception propagates without leaving either open.
      _cursor.close();
      query.release();
    }
  }
}
