package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.product.base.splash.SplashEntity;
import com.eldero.android.product.base.splash.SplashResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class IndexFrameResponseParserTest {

    @Test
    public void channelsAndSplashAnswersAreRead() throws Throwable {
        // The second channel has only id and type, so its missing name comes back as "".
        IndexFrameEntity entity = (IndexFrameEntity) new IndexFrameResponseParser().parse(null, null,
                "{\"flag\":\"7\",\"channels\":[{\"id\":\"1\",\"name\":\"首页\",\"type\":\"0\",\"channeltype\":\"1\","
                        + "\"issearch\":\"1\",\"lightappurl\":\"http://a/b\"},{\"id\":\"5\",\"type\":\"2\"}]}");
        assertEquals("7", entity.getFlag());
        assertEquals(2, entity.getChannels().size());
        IndexFrameEntity.ChannelsBean first = entity.getChannels().get(0);
        assertEquals("首页", first.getName());
        assertEquals("1", first.getChanneltype());
        assertEquals("http://a/b", first.getLightappurl());
        assertEquals("", entity.getChannels().get(1).getName());
        // An empty object still gives an entity, with a null flag. The splash parser below gives
        // null instead.
        assertNull(((IndexFrameEntity) new IndexFrameResponseParser().parse(null, null, "{}")).getFlag());

        SplashResponseParser splash = new SplashResponseParser();
        assertNull(splash.parse(null, null, "{}"));
        SplashEntity s = (SplashEntity) splash.parse(null, null,
                "{\"flag\":\"3\",\"logintype\":\"2\",\"pics\":[{\"pic\":\"\"},{\"pic\":\"p.png\",\"link\":\"l\"}]}");
        assertEquals("2", s.getLogintype());
        assertEquals(1, s.getPics().size());
        assertEquals("l", s.getPics().get(0).getLink());
    }
}
