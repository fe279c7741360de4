/*
 * Turns each result row into a StoryWithSeen holding an optional story plus its seen and
 * presentation dates. The story part is rebuilt column by column as in StoriesQuery, but only when
 * at least one story column is non-null. Otherwise the story is null, and the two dates are still
 * kept. Two nested finally blocks fix the clean-up order: the cursor is closed and the query
 * released first, then the transaction ends.
 */
package app.calbedex.sync;

import android.database.Cursor;

import app.widget.entity.StoryEntity;
import app.widgets.StoryWithSeen;

import converters.DateConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads rows that pair a story with its seen and presentation times. Unlike StoriesQuery, the read
 * is wrapped in beginTransaction(), setTransactionSuccessful() and endTransaction().
 */
public final class StoriesWithSeenQuery implements Callable {
  /**
   * Supplies db, which is used for both the transaction calls and the cursor.
   */
  public final StoryDao dao;
  /**
   * Returned to Room's pool by release() in the inner finally, so each instance runs once.
   */
  public final androidx.room.RoomSQLiteQuery query;

  public StoriesWithSeenQuery(StoryDao dao, androidx.room.RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() throws Exception {
    // Started before the cursor opens, so the whole read happens in one transaction. The outer
    // finally ends it even if opening the cursor throws.
    dao.db.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(dao.db, query, false, null);
      try {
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
        // seenAt and presentationDate are added to the twenty story columns. All twenty-two must
        // appear in the result, or the lookup throws.
        final int _cursorIndexOfSeenAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seenAt");
        final int _cursorIndexOfPresentationDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "presentationDate");
        // Holds one entry per row, whether or not the row has a story. No rows give an empty list.
        final List<StoryWithSeen> _result = new ArrayList<StoryWithSeen>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final StoryWithSeen _item;
          // The dates are read before the story test because they belong to the pair, not the
          // story, and are kept on every row.
          final Date _tmpSeenAt;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfSeenAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfSeenAt);
          }
          // A NULL timestamp reaches DateConverters as null.
          _tmpSeenAt = DateConverters.fromTimestamp(_tmp);
          final Date _tmpPresentationAt;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfPresentationDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfPresentationDate);
          }
          _tmpPresentationAt = DateConverters.fromTimestamp(_tmp_1);
          // The story is null when every one of its columns is null
          final StoryEntity _tmpStory;
          // The test stops at the first non-null column. For example, a row with only name set
          // still yields a StoryEntity, with the remaining nullable fields null.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfInternalTags) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfHandle) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLive) && _cursor.isNull(_cursorIndexOfOriginalPoster) && _cursor.isNull(_cursorIndexOfResizedPoster) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfPosterPortrait) && _cursor.isNull(_cursorIndexOfPosterLandscape) && _cursor.isNull(_cursorIndexOfPosterSquare) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfDeeplink) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfStoryType))) {
            final long _tmpId;
            // id and widgetId are read without a null test, as in StoriesQuery. The all-null test
            // above is the only check before them.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWidgetId;
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final String _tmpInternalTags;
            if (_cursor.isNull(_cursorIndexOfInternalTags)) {
              _tmpInternalTags = null;
            } else {
              _tmpInternalTags = _cursor.getString(_cursorIndexOfInternalTags);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTags);
            }
            // Tags are stored as comma-separated text
            final List<String> _tmpTags;
            if (_tmp_2 != null) {
              // Uses the same comma split as StoriesQuery, so "a,b" gives ["a", "b"] and a NULL
              // column gives null.
              _tmpTags = kotlin.text.StringsKt.split(_tmp_2, new String[]{","}, false, 0);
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
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLive)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLive);
            }
            // 0 becomes false, any non-zero value true, and NULL null.
            _tmpLive = _tmp_3 == null ? null : _tmp_3 != 0;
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
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPublished)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfPublished);
            }
            _tmpPublished = _tmp_4 == null ? null : _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfPublishedAt);
            }
            final Date _tmpPublishedAt;
            _tmpPublishedAt = DateConverters.fromTimestamp(_tmp_5);
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = DateConverters.fromTimestamp(_tmp_6);
            final int _tmpStoryType;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfStoryType);
            // The type text goes through StoryDao.stringToStoryType to reach its int form.
            _tmpStoryType = StoryDao.stringToStoryType(_tmp_7);
            _tmpStory = new StoryEntity(_tmpId,_tmpWidgetId,_tmpInternalTags,_tmpTags,_tmpHandle,_tmpName,_tmpUrl,_tmpLive,_tmpOriginalPoster,_tmpResizedPoster,_tmpThumbnail,_tmpPosterPortrait,_tmpPosterLandscape,_tmpPosterSquare,_tmpContent,_tmpDeeplink,_tmpPublished,_tmpPublishedAt,_tmpUpdatedAt,_tmpStoryType);
          } else {
            // Reached only when all twenty story columns are NULL. The pair is still added,
            // carrying its two dates.
            _tmpStory = null;
          }
          // StoryWithSeen takes the story first, then seenAt, then the presentation date, in the
          // order these values were read above.
          _item = new StoryWithSeen(_tmpStory,_tmpSeenAt,_tmpPresentationAt);
          _result.add(_item);
        }
        // Reached only after every row has been read. An exception skips it, but the cursor is
        // still closed, the query released and endTransaction() called.
        dao.db.setTransactionSuccessful();
        return _result;
      } finally {
        // This inner finally runs before the outer one, so the cursor is closed and the query
        // released before endTransaction().
        _cursor.close();
        query.release();
      }
    } finally {
      // The transaction commits only if setTransactionSuccessful() was reached. Otherwise it is
      // rolled back.
      dao.db.endTransaction();
    }
  }
}
