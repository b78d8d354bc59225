/*
 * Checks, without any server, the rules the app's jobs rest on. NATIVE graphics mode makes
 * Robolectric draw real pixels, so the circle's colour and transparent corners can be read back.
 */
package com.galtenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galtenex.app.Utils.ApiCrypter;
import com.galtenex.app.Utils.CircleTransform;
import com.galtenex.app.Utils.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The rules that the jobs rest on: the protocol's encryption, the round picture, feed equality. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Test
    public void apiCrypterDecryptUndoesEncryptAndRefusesBadInput() throws Exception {
        String request = "{'account_id':'1001','access_token':'tok-ann-1001'}";
        String hex = ApiCrypter.encrypt(request);
        assertEquals(hex.toLowerCase(), hex);
        assertNotEquals(request, hex);
        assertEquals(request, ApiCrypter.decrypt(hex));
        // "zz" is not hex, so Integer.parseInt throws on the first pair.
        assertThrows(Exception.class, () -> ApiCrypter.decrypt("zz" + hex.substring(2)));
        // Dropping one character leaves an odd length, which decrypt refuses before parsing.
        assertThrows(Exception.class, () -> ApiCrypter.decrypt(hex.substring(1)));
        // Dropping the last byte leaves ciphertext that is not whole 16-byte blocks, so doFinal
        // throws.
        assertThrows(Exception.class, () -> ApiCrypter.decrypt(hex.substring(0, hex.length() - 2)));
    }

    @Test
    public void circleTransformCropsToACircleOfTheShorterSide() {
        // A 60x40 source gives size 40, cropped from x = 10.
        Bitmap source = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Bitmap circle = new CircleTransform().transform(source);
        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        assertEquals(Color.BLUE, circle.getPixel(20, 20));
        // (20, 2) is 18 px from the centre (20, 20), so it lies inside the radius-20 circle.
        assertEquals(Color.BLUE, circle.getPixel(20, 2));
        // A corner is about 28 px from the centre, beyond the radius, so it stays transparent.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(39, 39)));
    }

    @Test
    public void feedItemsAreEqualByAppNameAmountDescriptionAndType() throws Exception {
        // b differs from a in its post id, likes and post_name, yet the two are equal, so equals
        // ignores those fields.
        FeedItem a = feedItem("5"), b = feedItem("5");
        b.setPost_id("other post");
        b.setPost_likes("99");
        b.post_name = "other name";
        assertEquals(a, b);
        assertNotEquals(a, feedItem("6"));
        b.setApp_name("Other");
        assertNotEquals(a, b);
        b = feedItem("5");
        b.setApp_desc("Other");
        assertNotEquals(a, b);
        b = feedItem("5");
        // A null type on one side must be unequal in both directions, and the second check also
        // shows that equals does not throw on it.
        b.setApp_type(null);
        assertNotEquals(a, b);
        assertNotEquals(b, a);
        // Comparing with null must give false rather than throw.
        assertNotEquals(a, null);
    }

    private static FeedItem feedItem(String amount) throws Exception {
        FeedItem item = new FeedItem();
        item.setApp_name("Quiz Night");
        item.setApp_desc("Which star are you?");
        item.setApp_type("quiz");
        item.setPost_id("p1");
        // amount is written through reflection, with setAccessible so that its access level does
        // not matter.
        Field field = FeedItem.class.getDeclaredField("amount");
        field.setAccessible(true);
        field.set(item, amount);
        return item;
    }
}
