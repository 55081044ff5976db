package com.landalia.towdemensioncodewithlogo.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.landalia.pluginbasedb.localdb.LocalDbHelper;
import com.landalia.pluginbasedb.localdb.bean.SplashStatements;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.dao.QRDao;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.room.dao.QrCodeSayDao;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void qrHistoryKeepsSaveOrderAndDeletesByPath() {
        QRDao dao = PluginmainDataBase.getInstance(context).qrDao();
        int before = dao.getAll().size();
        for (String path : new String[]{"/data-a.png", "/data-b.png"}) {
            QREntity entity = new QREntity();
            entity.content = "text";
            entity.imgPath = path;
            dao.insertOne(entity);
        }
        // HistoryActivity lays the list out bottom up: the last row (the newest) shows at the top.
        List<QREntity> all = dao.getAll();
        assertEquals("/data-b.png", all.get(all.size() - 1).imgPath);
        dao.deleteByImgPath("/data-a.png");
        all = dao.getAll();
        assertEquals(before + 1, all.size());
        assertEquals("/data-b.png", all.get(all.size() - 1).imgPath);
    }

    @Test
    public void qrCodeSayReplacesSameIdAndDeletesOnlyMatchingRows() {
        QrCodeSayDao dao = AppDatabase.getInstance(context).qrCodeSayDao();
        dao.insertOne(say(9001, 90, 0, "old"));
        dao.insertOne(say(9001, 90, 0, "new"));
        dao.insertOne(say(9002, 90, 1, "favourite"));
        dao.insertOne(say(9003, 91, 0, "other type"));
        assertEquals(3, ours(dao.getAll()));
        dao.deleteOne(90, 0);
        List<QrCodeSayEntity> left = dao.getAll();
        assertEquals(2, ours(left));
        assertFalse(left.contains(say(0, 0, 0, "new")));
    }

    @Test
    public void splashStatementsAreShippedWithTheirColours() {
        List<SplashStatements> statements = LocalDbHelper.getInstance(context).getSplashStatements();
        assertFalse(statements.isEmpty());
        assertFalse(statements.get(statements.size() - 1).getTxtColor().isEmpty());
    }

    /** Rows of this test's picture types, whatever other tests left in the shared database. */
    private static int ours(List<QrCodeSayEntity> rows) {
        int count = 0;
        for (QrCodeSayEntity row : rows) {
            if (row.img_type >= 90) count++;
        }
        return count;
    }

    private static QrCodeSayEntity say(int id, int type, int favorite, String url) {
        QrCodeSayEntity entity = new QrCodeSayEntity();
        entity.id = id;
        entity.img_type = type;
        entity.isFavorite = favorite;
        entity.img_url = url;
        return entity;
    }
}
