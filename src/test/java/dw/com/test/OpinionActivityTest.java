/*
 * Tests the feedback form: choosing a type, typing text, optionally attaching an album photo, and
 * what reaches the server. The server's last feedback record is split on '|' into type, text and
 * stored photo path. The photo is then downloaded back and compared byte for byte.
 */
package dw.com.test;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 意见反馈, from the mine tab's 设置. */
public class OpinionActivityTest extends AppTest {
    private static final File PHOTO = new File("src/main/res/drawable/zhaoshang.png");

    private void feedback() {
        loggedIn("1");
        d.launch().waitMs(3000);
        d.tap("linear_mine").tap("img_set").tap("relative_set_suggest");
    }

    @Test
    public void photoIsAttachedAndSentWithTheText() throws Exception {
        feedback();
        // message_two in the type dialog is the 投诉建议 type checked below; message_three later is
        // 程序错误.
        d.tap("text_type").tap("message_two").type("edit_opin_content", "扫码后没有反应");
        d.tap("img_feadback").tap("window_person_head_album").pick(PHOTO);
        assertTrue(d.top() instanceof OpinionActivity);
        d.tap("btn_opin_commit");
        assertEquals("[提交成功!]", d.toasts().toString());
        assertFalse(d.top() instanceof OpinionActivity);
        String[] f = server.lastFeedback().split("\\|");
        assertEquals("投诉建议", f[0]);
        assertEquals("扫码后没有反应", f[1]);
        try (InputStream in = new URL(server.getBaseUrl() + f[2]).openStream()) {
            assertArrayEquals(Files.readAllBytes(PHOTO.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Reads one byte at a time until read() returns -1 at end of stream.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void typeAndTextAreRequiredAndThePhotoIsOptional() {
        feedback();
        d.tap("btn_opin_commit");
        assertEquals("[请选择类型]", d.toasts().toString());
        d.tap("text_type").tap("message_three").tap("btn_opin_commit");
        assertEquals("[请输入反馈内容]", d.toasts().toString());
        // Rejected submissions send nothing, so the server holds no feedback yet.
        assertNull(server.lastFeedback());
        d.type("edit_opin_content", "闪退").tap("btn_opin_commit");
        // Without a photo the third field is empty, which leaves a trailing separator.
        assertEquals("程序错误|闪退|", server.lastFeedback());
    }
}
