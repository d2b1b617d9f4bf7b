/*
 * Drives the chat screen under Robolectric against a Firebase Realtime Database that setUp empties
 * and then seeds with the admin's Userschat record. Each test acts through clicks and lifecycle
 * calls, then advances the main looper with idleFor or AppRun.idleUntil so database callbacks and
 * bot replies arrive before anything is asserted. The results are read back synchronously: node
 * fetches one value by path, and messages rebuilds the ME conversation sorted by key, which the
 * tests index in send order. store, send and holder wrap the repeated steps of seeding ASHA's
 * messages, typing and sending a line, and binding a list row.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.mb.mbgames.chat.AdapterChatWhatsapp;
import com.mb.mbgames.chat.ChatActivity;
import com.mb.mbgames.chat.Message;
import com.mb.mbgames.chat.User;
import com.mb.mbgames.chat.bot.QuestionUtills;
import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.ImageViewerActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;
import com.mb.mbgames.utils.FileUtills;
import com.mb.mbgames.utils.PreferenceUtils;
import com.vanniktech.emoji.EmojiPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Chat ids keyed by phone number; ME is the session user in most tests and owns Chat/ME.
     */
    private static final String ME = "+919000000001";
    /**
     * Used only by the unread-count test, so messages seeded for her never mix with the ME
     * conversation the other tests count.
     */
    private static final String ASHA = "+919000000002";
    private static final String ADMIN = AppConstants.FIREBASE_ADMIN_CHATID;

    /**
     * Order matters: the session comes first, then the whole database is cleared, then the admin
     * record is written back, so every test starts with a recipient that the header shows as MB
     * Support and Online.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", ME, "Demo User", "user", "MB1001");
        // Removing the root drops Chat, Lastmessage and Userschat together, which is what lets the
        // exact counts below (six, seven, two) start from nothing.
        FirebaseDatabase.getInstance().getReference().removeValue();
        FirebaseDatabase.getInstance().getReference("Userschat").child(ADMIN)
                .setValue(new User(ADMIN, System.currentTimeMillis(), "", ADMIN, ADMIN, true, false, "MB Support", true, "admin-token"));
    }

    /**
     * One pass through the whole chat flow: the open marks ME online, three sends give three user
     * lines and three bot replies, the emoji popup toggles, a picked file becomes an image row
     * that opens the viewer, and back marks ME offline and stops the list from growing.
     */
    @Test
    public void chatFromDashboardSendsAnswersPicksImageAndGoesBack() throws Exception {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.iv_dashboard_chat).performClick();
        ChatActivity chat = (ChatActivity) AppRun.follow(dashboard);
        // The chat writes ME's Userschat record asynchronously; waiting for its id means the
        // online check below cannot read a missing node.
        AppRun.idleUntil(() -> ME.equals(node("Userschat/" + ME + "/id")));
        assertEquals(true, node("Userschat/" + ME + "/online"));
        assertEquals("MB Support", ((TextView) chat.findViewById(R.id.tv_recipient)).getText().toString());
        assertEquals("Online", ((TextView) chat.findViewById(R.id.tv_status)).getText().toString());

        EditText input = chat.findViewById(R.id.text_content);
        // Each send stores the user's line and then the bot's reply: hello gets the language menu,
        // b chooses the English question, and 7 picks the seventh English answer (index 6), so the
        // list has 6 entries.
        send(chat, input, "hello");
        send(chat, input, "b");
        send(chat, input, "7");
        List<Message> stored = messages();
        assertEquals(6, stored.size());
        assertEquals("hello", stored.get(0).getBody());
        assertEquals(ME, stored.get(0).getSenderid());
        assertEquals(QuestionUtills.select_language(), stored.get(1).getBody());
        assertEquals(QuestionUtills.english_question(), stored.get(3).getBody());
        assertEquals(QuestionUtills.english_answer_list().get(6).getBody(), stored.get(5).getBody());
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        // Rows sent by ME bind to the me holder and bot rows from ADMIN to the you holder; holder
        // scrolls first so both positions are laid out.
        assertTrue(holder(list, 0) instanceof AdapterChatWhatsapp.ChatMeViewHolder);
        assertTrue(holder(list, 1) instanceof AdapterChatWhatsapp.ChatYouViewHolder);

        // the popup opens over the soft keyboard; Robolectric has none, so the keyboard's insets are given here
        chat.findViewById(R.id.img_emoji).performClick();
        chat.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 0, 0, 600)).build());
        // Advances 300 ms so any show step posted after the insets arrive has run before isShowing
        // is checked.
        idleFor(300);
        // The popup is read by reflection because the activity exposes no other handle on it; a
        // second click on the same icon must close it.
        EmojiPopup popup = field(chat, "emojiPopup");
        assertTrue(popup.isShowing());
        chat.findViewById(R.id.img_emoji).performClick();
        assertFalse(popup.isShowing());

        chat.findViewById(R.id.img_pick).performClick();
        // Robolectric only records the picker intent; receiveResult below hands back a file URI as
        // if the user had chosen it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Four bytes are enough here, since the check is only that a local file behind the stored
        // link exists.
        File picked = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waiting on both the seventh entry and a non-empty link keeps the asserts from reading
        // the image message before its link is filled.
        AppRun.idleUntil(() -> messages().size() == 7 && !messages().get(6).getLink().isEmpty());
        Message image = messages().get(6);
        assertTrue(image.isIsimage());
        // The link parses as a URI whose path is an existing file on disk.
        assertTrue(new File(Uri.parse(image.getLink()).getPath()).isFile());
        idleFor(100);
        assertTrue(holder(list, 6) instanceof AdapterChatWhatsapp.ChatMeImageViewHolder);
        // Tapping the image row starts ImageViewerActivity with the message link in the link
        // extra; building the viewer from that same intent checks the link really loads into its
        // ImageView.
        holder(list, 6).itemView.performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getLink(), viewer.getStringExtra("link"));
        ImageView shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get().findViewById(R.id.iv_image_viewer);
        AppRun.idleUntil(() -> shown.getDrawable() != null);

        // Back finishes the chat and sets ME offline; the late message written afterwards leaves
        // the adapter at 7, so its listener is gone too.
        chat.findViewById(R.id.lyt_back).performClick();
        idleFor(100);
        assertTrue(chat.isFinishing());
        assertEquals(false, node("Userschat/" + ME + "/online"));
        FirebaseDatabase.getInstance().getReference("Chat").child(ME).child("late")
                .setValue(new Message("late", 1L, "", "late", false, false, "", ADMIN, ME, false, false, ""));
        idleFor(100);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /**
     * Only unseen messages from ADMIN to ASHA count: m3 is already seen and m4 is hers, so the
     * badge shows 2; opening chat then marks m1, m2 and Lastmessage seen, leaves m4 alone, and the
     * badge hides on return.
     */
    @Test
    public void dashboardCountsAdminsUnseenMessagesUntilChatMarksThemSeen() {
        // asha: no other test leaves a chat open on her messages
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("2", ASHA, "Asha Patel", "user", "MB1002");
        store("m1", ADMIN, ASHA, false);
        store("m2", ADMIN, ASHA, false);
        store("m3", ADMIN, ASHA, true);
        store("m4", ASHA, ADMIN, false);
        // Lastmessage holds m2 unseen so the test can also check that the chat marks this summary
        // node seen.
        FirebaseDatabase.getInstance().getReference("Lastmessage").child(ASHA)
                .setValue(new Message("m2", 2L, "", "m2", false, false, "", ADMIN, ASHA, false, false, ""));
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        View counter = dashboard.findViewById(R.id.layout_counter1);
        AppRun.idleUntil(() -> counter.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.count)).getText().toString());

        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chat, 0);
        // Pausing and stopping the dashboard mirrors the chat covering it, so the later restart
        // and resume run the same path as a real return to the dashboard.
        controller.pause().stop();
        Activity chat = AppRun.follow(dashboard);
        assertEquals(ChatActivity.class, chat.getClass());
        // Waiting on m2 and then checking m1 covers both admin messages; m4 stays false because it
        // was sent by ASHA.
        AppRun.idleUntil(() -> Boolean.TRUE.equals(node("Chat/" + ASHA + "/m2/seen")));
        assertEquals(true, node("Chat/" + ASHA + "/m1/seen"));
        assertEquals(false, node("Chat/" + ASHA + "/m4/seen"));
        assertEquals(true, node("Lastmessage/" + ASHA + "/seen"));
        chat.findViewById(R.id.lyt_back).performClick();
        controller.restart().resume();
        idleFor(100);
        assertEquals(View.GONE, counter.getVisibility());
    }

    /**
     * Runs a fresh chat once per stored shape of ME's record: a complete User is kept with its
     * name, while a record with no id, an empty id, or online stored as text is replaced by one
     * named after the app. In every case id and online end up rewritten, and the header shows the
     * offline admin's last seen time.
     */
    @Test
    public void chatKeepsAValidUserRecordAndMakesANewOneOtherwise() {
        // 30 hours back, which the expected status label treats as yesterday.
        long dayAgo = System.currentTimeMillis() - 30 * 3600_000L;
        // The admin is set offline so the status reads last seen instead of Online.
        FirebaseDatabase.getInstance().getReference("Userschat").child(ADMIN).child("online").setValue(false);
        FirebaseDatabase.getInstance().getReference("Userschat").child(ADMIN).child("timeStamp").setValue(dayAgo);
        Map<String, Object> noId = new HashMap<>();
        noId.put("name", "No Id");
        Map<String, Object> badType = new HashMap<>();
        badType.put("id", ME);
        badType.put("online", "yes");
        Object[] records = {new User(ME, 1L, "", ME, ME, false, false, "Kept", false, ""),
                noId, new User("", 1L, "", ME, ME, false, false, "Empty Id", false, ""), badType};
        for (Object record : records) {
            FirebaseDatabase.getInstance().getReference("Userschat").child(ME).setValue(record);
            // Back is pressed at the end of each pass, so every new chat starts with the earlier
            // one finished and its listeners detached.
            Activity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
            idleFor(100);
            String name = (String) node("Userschat/" + ME + "/name");
            // Only the first, complete record keeps its name; the three malformed ones must come
            // back with the app name.
            assertEquals(record == records[0] ? "Kept" : chat.getString(R.string.app_name), name);
            assertEquals(ME, node("Userschat/" + ME + "/id"));
            assertEquals(true, node("Userschat/" + ME + "/online"));
            assertEquals("last seen yesterday at " + CommonUtils.getTime(dayAgo),
                    ((TextView) chat.findViewById(R.id.tv_status)).getText().toString());
            chat.findViewById(R.id.lyt_back).performClick();
        }
    }

    /**
     * a chooses Hindi and gets its question; 1 returns the first Hindi answer, an image; 11
     * returns the eleventh (index 10) as text; 12 gets no reply, so four sends leave 7 messages
     * with 12 last.
     */
    @Test
    public void botAnswersInTheChosenLanguageWithImagesAndTexts() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        EditText input = chat.findViewById(R.id.text_content);
        send(chat, input, "a");
        send(chat, input, "1");
        send(chat, input, "11");
        send(chat, input, "12");
        List<Message> stored = messages();
        assertEquals(7, stored.size());
        assertEquals(QuestionUtills.hindi_question(), stored.get(1).getBody());
        assertTrue(stored.get(3).isIsimage());
        assertEquals(QuestionUtills.hindi_answer_list().get(0).getLink(), stored.get(3).getLink());
        assertEquals(QuestionUtills.hindi_answer_list().get(10).getBody(), stored.get(5).getBody());
        assertEquals("12", stored.get(6).getBody());
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertTrue(holder(list, 3) instanceof AdapterChatWhatsapp.ChatYouImageViewHolder);
        holder(list, 3).itemView.performClick();
        // q1 matches the link of the first Hindi answer checked above, so tapping the bot image
        // opens the viewer on that same link.
        assertEquals(QuestionUtills.q1, shadowOf(chat).getNextStartedActivity().getStringExtra("link"));
        chat.findViewById(R.id.lyt_back).performClick();
    }

    /**
     * One send must insert rows at 0 and then at 1, rather than reload the list. A pause and
     * resume keeps the recipient listener attached, while destroy without back detaches every
     * listener, so later writes change neither the header nor the row count.
     */
    @Test
    public void chatListsEachNewRowAtItsPlaceAndLeavesNoListenerBehind() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<Integer> inserted = new ArrayList<>();
        // Records positionStart for each insert, so the list shows where and in what order rows
        // arrived.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        send(chat, chat.findViewById(R.id.text_content), "hello");
        assertEquals(List.of(0, 1), inserted);
        // back from the image picker: the header still follows the recipient
        controller.pause().resume();
        FirebaseDatabase.getInstance().getReference("Userschat").child(ADMIN).child("name").setValue("Renamed");
        idleFor(100);
        TextView recipient = chat.findViewById(R.id.tv_recipient);
        assertEquals("Renamed", recipient.getText().toString());
        // destroyed without back press, as on rotation: nothing reaches it any more
        controller.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("Userschat").child(ADMIN).child("name").setValue("Again");
        FirebaseDatabase.getInstance().getReference("Chat").child(ME).child("late")
                .setValue(new Message("late", 1L, "", "late", false, false, "", ADMIN, ME, false, false, ""));
        idleFor(100);
        // Both values predate destroy: the name set while resumed, and the two rows from hello and
        // its reply.
        assertEquals("Renamed", recipient.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * getMessageTime gives the time alone for today, yesterday plus the time, and date, two
     * spaces, time for older stamps; the same result for minutesAgo / 1000 shows it also accepts
     * seconds. getTimeAgoLastSeen covers 10 s, 90 s, 5 minutes, yesterday and 5 days back.
     */
    @Test
    public void messageTimeLabels() {
        long now = System.currentTimeMillis();
        long minutesAgo = now - 5 * 60_000L, dayAgo = now - 30 * 3600_000L, daysAgo = now - 5 * 86400_000L;
        assertEquals(CommonUtils.getTime(minutesAgo), CommonUtils.getMessageTime(minutesAgo));
        assertEquals(CommonUtils.getTime(minutesAgo), CommonUtils.getMessageTime(minutesAgo / 1000));
        assertEquals("yesterday " + CommonUtils.getTime(dayAgo), CommonUtils.getMessageTime(dayAgo));
        assertEquals(CommonUtils.getDate(daysAgo) + "  " + CommonUtils.getTime(daysAgo), CommonUtils.getMessageTime(daysAgo));
        // A fixed 21:05 local time shows getTime is 12-hour, zero-padded with AM/PM and getDate is
        // month-day-year with dashes.
        long evening = new GregorianCalendar(2024, Calendar.MARCH, 14, 21, 5).getTimeInMillis();
        assertEquals("09:05 PM", CommonUtils.getTime(evening));
        assertEquals("03-14-2024", CommonUtils.getDate(evening));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("just now", CommonUtils.getTimeAgoLastSeen(now - 10_000L, context));
        assertEquals("a minute ago", CommonUtils.getTimeAgoLastSeen(now - 90_000L, context));
        assertEquals("today at " + CommonUtils.getTime(minutesAgo), CommonUtils.getTimeAgoLastSeen(minutesAgo, context));
        assertEquals(CommonUtils.getDate(daysAgo) + " " + CommonUtils.getTime(daysAgo), CommonUtils.getTimeAgoLastSeen(daysAgo, context));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // Both candidates fall on yesterday; min keeps the stamp at least three minutes old, so at
        // 00:01 it takes 23:58 rather than 23:59 and the just now or a minute ago labels cannot
        // apply.
        long lateLastNight = Math.min(midnight.getTimeInMillis() - 60_000L, now - 3 * 60_000L);
        assertEquals("yesterday at " + CommonUtils.getTime(lateLastNight), CommonUtils.getTimeAgoLastSeen(lateLastNight, context));
    }

    /**
     * Native graphics lets real bitmap decoding run; four bytes that are no image come back from
     * fileCompresser at their original length of 4.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoImageIsKeptAsItIs() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        assertEquals(4, FileUtills.fileCompresser(file).length());
    }

    /**
     * Writes a message with the given id under Chat/ASHA with a fixed timestamp of 1; only the
     * sender, recipient and seen flag vary between calls.
     */
    private static void store(String id, String from, String to, boolean seen) {
        FirebaseDatabase.getInstance().getReference("Chat").child(ASHA).child(id)
                .setValue(new Message(id, 1L, "", id, false, false, "", from, to, false, seen, ""));
    }

    /**
     * 600 ms of looper time lets the send and any bot reply be written before the caller reads
     * storage or sends the next line.
     */
    private static void send(Activity chat, EditText input, String text) {
        input.setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        idleFor(600);
    }

    /**
     * RecyclerView binds only rows near the viewport, so it scrolls to the position and lets
     * layout run; without this findViewHolderForAdapterPosition can return null.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(10);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the raw Firebase value: a Boolean, String, Long or nested Map, or null when nothing
     * is stored at the path.
     */
    private static Object node(String path) {
        return FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
    }

    /**
     * Gives an empty list when Chat/ME is absent; otherwise the TreeMap sorts the child keys and
     * each child is read again and mapped to a Message.
     */
    private static List<Message> messages() {
        List<Message> list = new ArrayList<>();
        Object chat = node("Chat/" + ME);
        if (chat instanceof Map)
            for (Object key : new TreeMap<>((Map<?, ?>) chat).keySet())
                list.add(FirebaseDatabase.getInstance().getReference("Chat/" + ME + "/" + key).get().getResult().getValue(Message.class));
        return list;
    }

    /**
     * Reads a private field declared on the target's own class, not on a superclass; the cast to
     * the caller's type is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }
}
