/*
 * Runs a one-to-one chat screen on Firebase Realtime Database. Messages for the signed-in phone
 * number live under Chat/<phone>/<id>, and the latest one is copied to Lastmessage/<phone>.
 * onCreate reads the stored phone number and the canned answer lists, registers the user through
 * login, wires the views in iniComponent, and then FetchChat attaches a child listener that fills
 * the adapter. Because of that, every write made here (typed text, bot replies, picked images)
 * shows in the list only once the database reports it back. Typed text also drives auto_Reply, a
 * small menu bot that first asks for a language and then maps the inputs "1" to "11" onto answer
 * entries. Picked images are saved as placeholder messages whose link an ImageUploadTask fills in
 * later, while markOnline keeps presence fields current across resume, pause, back and destroy.
 */
package com.mb.mbgames.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.chat.bot.QuestionModel;
import com.mb.mbgames.chat.bot.QuestionUtills;
import com.mb.mbgames.ui.activities.ImageViewerActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;
import com.mb.mbgames.utils.FileUtills;
import com.mb.mbgames.utils.PreferenceUtils;
import com.vanniktech.emoji.EmojiPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements the adapter's click callback so that taps on image messages can open a viewer, as
 * handled in onItemClick.
 */
public class ChatActivity extends AppCompatActivity implements AdapterChatWhatsapp.OnItemClickListener {
    private String TAG = ChatActivity.class.getSimpleName();
    private RecyclerView recycler_view;
    private EditText et_content;
    private FloatingActionButton btn_send;
    private ImageView img_emoji, img_pick;
    private TextView tv_recipient, tv_status;
    private ActionBar actionBar;
    private EmojiPopup emojiPopup;
    private ViewGroup rootView;
    /**
     * Both are assigned in iniComponent (Chat and Lastmessage roots), so FetchChat and every send
     * path must run after it.
     */
    DatabaseReference databaseReference, lastmessagedatabase;
    StorageReference storageReference;
    /**
     * Built first in onCreate; markOnline and getrecipientInfo skip their database writes and
     * listeners while it is null.
     */
    protected PreferenceUtils mPrefManager;
    /**
     * Key of this user's nodes in Chat, Lastmessage and the user tree; read once in onCreate and
     * used in every path below.
     */
    private String phoneNumberInPrefs = "";
    /**
     * Filled from the fixed key's user node each time getrecipientInfo's listener fires.
     */
    private String recipientToken = "";
    /**
     * Gets every message delivered through onChildAdded, in arrival order; changes from
     * onChildChanged reach only the adapter.
     */
    List<Message> messages_list = new ArrayList<>();
    private AdapterChatWhatsapp adapter;
    /**
     * Incremented once per non-empty send in send_Chat, for the life of this activity instance.
     */
    private int message_count = 0;
    /**
     * Turns true once the user types a or b and stays true until the activity ends; until then
     * every message is answered with the language prompt.
     */
    private boolean isLanguageSelected = false;
    /**
     * Holds QuestionUtills.HINDI or QuestionUtills.ENGLISH once chosen; it decides which answer
     * list auto_Reply indexes.
     */
    String language = "";

    /**
     * Loaded once in onCreate; auto_Reply reads indices 0 to 10 of both lists, so each must hold
     * at least 11 entries or get() throws.
     */
    private ArrayList<QuestionModel> hindi_answer;
    private ArrayList<QuestionModel> english_answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager = new PreferenceUtils(App.getInstance());
        // Every database path in this class is keyed by this value, so it must be read before
        // login, iniComponent and FetchChat run.
        phoneNumberInPrefs = mPrefManager.getUserPhoneNo();
        hindi_answer=QuestionUtills.hindi_answer_list();
        english_answer=QuestionUtills.english_answer_list();
        setContentView(R.layout.activity_chat);
        // login touches only the database, so it can run before the views exist; its callback
        // arrives later.
        login();
        rootView = findViewById(R.id.admin_chat_root_view);
        initToolbar();
        // FetchChat must follow iniComponent because it uses databaseReference,
        // lastmessagedatabase, adapter and recycler_view assigned there.
        iniComponent();
        FetchChat();
    }

    /**
     * Attaches the emoji keyboard to et_content, measured against rootView; the listeners only
     * log. It needs rootView and et_content set first, which onCreate and iniComponent's order
     * provide.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener(v -> {
                    Log.d(TAG, "Clicked on Backspace");
                })
                .setOnEmojiClickListener((imageView, emoji) -> {
                    Log.d(TAG, "Clicked on emoji");
                })
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> {
                    Log.d(TAG, "Opened soft keyboard");
                })
                .setOnEmojiPopupDismissListener(() -> {
                    Log.d(TAG, "Opened soft keyboard");
                })
                .setOnSoftKeyboardCloseListener(() -> {
                    Log.d(TAG, "Closed soft keyboard");
                })
                .setKeyboardAnimationStyle(R.style.emoji_fade_animation_style)
                .setPageTransformer(new PageTransformer())
                .build(et_content);
    }

    @Override
    protected void onDestroy() {
        // Presence goes offline first, then the chat listener is removed from the same
        // Chat/<phone> reference it was added on, since removeEventListener must target that path.
        markOnline(false);
        if (childEventListener != null) {
            databaseReference.child(phoneNumberInPrefs).removeEventListener(childEventListener);
        }
        super.onDestroy();
    }

    /**
     * Writes three separate fields instead of one setValue, so the rest of the user record stays
     * as it was. The timestamp is rewritten on every call, recording the last presence change in
     * either direction.
     */
    private void markOnline(boolean isOnline) {
        if (mPrefManager != null) {
            AppConstants.userref().child(phoneNumberInPrefs).child("timeStamp").setValue(System.currentTimeMillis());
            AppConstants.userref().child(phoneNumberInPrefs).child("online").setValue(isOnline);
            AppConstants.userref().child(phoneNumberInPrefs).child("token").setValue(CommonUtils.DEVICE_TOKEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presence goes online on every resume, and the recipient listener is attached again here
        // because onPause removes it.
        markOnline(true);
        getrecipientInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        markOnline(false);
        // Removing it on each pause keeps onResume from stacking a second listener on the fixed
        // key's user node.
        if (recipientListener != null) {
            AppConstants.userref().child("+910000000000").removeEventListener(recipientListener);
        }
    }

    /**
     * Turns off the up button and title; the layout's own lyt_back view and tv_recipient take
     * their place.
     */
    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(null);
    }

    /**
     * Resolves the database and storage roots, finds views and wires listeners. The adapter and
     * emojiPopup created here are what FetchChat and the emoji button use, so this must run before
     * either.
     */
    public void iniComponent() {
        databaseReference = FirebaseDatabase.getInstance().getReference("Chat");
        lastmessagedatabase = FirebaseDatabase.getInstance().getReference("Lastmessage");
        storageReference = FirebaseStorage.getInstance().getReference();
        img_pick = findViewById(R.id.img_pick);
        recycler_view = findViewById(R.id.recyclerView);
        tv_recipient = findViewById(R.id.tv_recipient);
        tv_status = findViewById(R.id.tv_status);
        btn_send = findViewById(R.id.btn_send);
        img_emoji = findViewById(R.id.img_emoji);
        et_content = findViewById(R.id.text_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        // Declares that content changes don't resize the RecyclerView itself, so adapter updates
        // skip a full relayout of the parent.
        recycler_view.setHasFixedSize(true);
        adapter = new AdapterChatWhatsapp(this);
        adapter.setOnItemClickListener(this);
        recycler_view.setAdapter(adapter);
        setUpEmojiPopup();
        // When the list's bottom edge moves up, as when the soft keyboard opens, scroll to the
        // last message after 100 ms so it stays visible once the resize settles. Example: bottom
        // goes from 1800 to 1100 px, so bottom < oldBottom and the scroll runs; growing back does
        // nothing.
        recycler_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    recycler_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_Chat();
            }
        });
        img_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPopup.toggle();
            }
        });
        et_content.addTextChangedListener(contentWatcher);
        findViewById(R.id.lyt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Results of the picker arrive in onActivityResult, not here.
        img_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
    }

    /**
     * Only an empty field is ignored; whitespace-only text is still sent. The field is cleared
     * before the write finishes, so the user can type the next message at once.
     */
    private void send_Chat() {
        String content_text = et_content.getText().toString();
        if (content_text.isEmpty()) {
            return;
        }
        et_content.setText(null);

        // Empty link and path with isImage false mark a text message; push().getKey() makes the id
        // on the device, with no server round trip.
        pushChat(content_text, "", false, databaseReference.push().getKey(),"");
        // The bot reply is chosen right after the user's message is queued, and
        // pushChat_Bot_Reply's 500 ms delay gives it a later timestamp.
        auto_Reply(content_text);
        message_count++;
    }

    /**
     * Chooses the bot's reply to one user message. Typing a or b (any case) stores a language and
     * posts a question list: b stores HINDI and posts english_question, a stores ENGLISH and posts
     * hindi_question. The switch below keeps the same pairing, so HINDI reads english_answer.
     */
    private void auto_Reply(String text) {
        // Each path below posts at most one reply, so one key is enough. After a language is
        // chosen, text other than a, b or 1 to 11 gets no reply at all.
        String id = databaseReference.push().getKey();
        if (text.equalsIgnoreCase("b")) {
            language = QuestionUtills.HINDI;
            isLanguageSelected = true;
            pushChat_Bot_Reply(QuestionUtills.english_question(), "", false, id,"");
        } else if (text.equalsIgnoreCase("a")) {
            language = QuestionUtills.ENGLISH;
            isLanguageSelected = true;
            pushChat_Bot_Reply(QuestionUtills.hindi_question(), "", false, id,"");
        }


        // isLanguageSelected was just set for a and b, so those inputs also enter this branch but
        // match no case, which leaves the question list as the only reply.
        if (isLanguageSelected) {
            if (language.equalsIgnoreCase(QuestionUtills.HINDI)) {
                // Matches the exact text, so "01" or " 1" match nothing. Cases 1 to 6 send the
                // entry's link as an image message (empty content, isImage true), and cases 7 to
                // 11 send its body as text. Example: "3" sends english_answer.get(2).getLink().
                switch (text) {
                    case "1":
                        pushChat_Bot_Reply("",english_answer.get(0).getLink(),true,id,"");
                        break;
                    case "2":
                        pushChat_Bot_Reply("",english_answer.get(1).getLink(),true,id,"");
                        break;
                    case "3":
                        pushChat_Bot_Reply("",english_answer.get(2).getLink(),true,id,"");
                        break;
                    case "4":
                        pushChat_Bot_Reply("",english_answer.get(3).getLink(),true,id,"");
                        break;
                    case "5":
                        pushChat_Bot_Reply("",english_answer.get(4).getLink(),true,id,"");
                        break;
                    case "6":
                        pushChat_Bot_Reply("",english_answer.get(5).getLink(),true,id,"");
                        break;
                    case "7":
                        pushChat_Bot_Reply(english_answer.get(6).getBody(),"",false,id,"");
                        break;
                    case "8":
                        pushChat_Bot_Reply(english_answer.get(7).getBody(),"",false,id,"");
                        break;
                    case "9":
                        pushChat_Bot_Reply(english_answer.get(8).getBody(),"",false,id,"");
                        break;
                    case "10":
                        pushChat_Bot_Reply(english_answer.get(9).getBody(),"",false,id,"");
                        break;
                    case "11":
                        pushChat_Bot_Reply(english_answer.get(10).getBody(),"",false,id,"");
                        break;
                }
            } else if (language.equalsIgnoreCase(QuestionUtills.ENGLISH)) {
                // Same mapping as above, against hindi_answer: "7" sends
                // hindi_answer.get(6).getBody() as a text message.
                switch (text) {
                    case "1":
                        pushChat_Bot_Reply("",hindi_answer.get(0).getLink(),true,id,"");
                        break;
                    case "2":
                        pushChat_Bot_Reply("",hindi_answer.get(1).getLink(),true,id,"");
                        break;
                    case "3":
                        pushChat_Bot_Reply("",hindi_answer.get(2).getLink(),true,id,"");
                        break;
                    case "4":
                        pushChat_Bot_Reply("",hindi_answer.get(3).getLink(),true,id,"");
                        break;
                    case "5":
                        pushChat_Bot_Reply("",hindi_answer.get(4).getLink(),true,id,"");
                        break;
                    case "6":
                        pushChat_Bot_Reply("",hindi_answer.get(5).getLink(),true,id,"");
                        break;
                    case "7":
                        pushChat_Bot_Reply(hindi_answer.get(6).getBody(),"",false,id,"");
                        break;
                    case "8":
                        pushChat_Bot_Reply(hindi_answer.get(7).getBody(),"",false,id,"");
                        break;
                    case "9":
                        pushChat_Bot_Reply(hindi_answer.get(8).getBody(),"",false,id,"");
                        break;
                    case "10":
                        pushChat_Bot_Reply(hindi_answer.get(9).getBody(),"",false,id,"");
                        break;
                    case "11":
                        pushChat_Bot_Reply(hindi_answer.get(10).getBody(),"",false,id,"");
                        break;
                }
            }
        } else {
            // Until a language is picked, every message, whatever it says, gets the language
            // prompt.
            pushChat_Bot_Reply(QuestionUtills.select_language(), "", false, id,"");
        }
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int length) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Hides the soft keyboard after creation, when some view holds focus.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        hideKeyboard();
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes through onBackPressed, which also detaches the chat listener and marks the
        // user offline; any other item only shows a toast with its title.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle() + " clicked", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes a message from this user to the fixed key +910000000000 under Chat/<phone>/<id>. Only
     * after that write succeeds is the same object copied to Lastmessage/<phone>, so a failed
     * write leaves the summary unchanged. Only then does an image upload start, because the upload
     * sets the link on this node and needs it to exist.
     */
    private void pushChat(String content, String link, boolean isImage, String id,String path) {

        // The millisecond timestamp orders messages, and the date string uses the device's
        // default-locale format. The two ids follow in the order pushChat_Bot_Reply reverses,
        // which is how bot messages differ from the user's.
        Message chatmodel = new Message(id, System.currentTimeMillis(), SimpleDateFormat.getDateInstance().format(new Date()),
                content, false, isImage, link, phoneNumberInPrefs, "+910000000000", false, false,path);
        databaseReference.child(phoneNumberInPrefs).child(id).setValue(chatmodel).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    et_content.setText(null);
                    lastmessagedatabase.child(phoneNumberInPrefs).setValue(chatmodel);
                    if (isImage) {
                        // Passes the message id and the local path; the message stays without a
                        // link until the upload completes.
                        new ImageUploadTask(ChatActivity.this).execute(new String[]{id, path});
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Any write failure is shown as a toast with the exception's message, and nothing
                // is retried.
                Toast.makeText(ChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The same write as pushChat, but with the two ids swapped and no upload, run 500 ms later so
     * the reply lands after the user's message. new Handler() binds to the calling thread's
     * Looper, here the main thread.
     */
    private void pushChat_Bot_Reply(String content, String link, boolean isImage, String id, String path) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the runnable fires, about 500 ms after the reply was
                // chosen.
                Message chatmodel = new Message(id, System.currentTimeMillis(), SimpleDateFormat.getDateInstance().format(new Date()),
                        content, false, isImage, link, "+910000000000", phoneNumberInPrefs, false, false,path);
                databaseReference.child(phoneNumberInPrefs).child(id).setValue(chatmodel).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            et_content.setText(null);
                            lastmessagedatabase.child(phoneNumberInPrefs).setValue(chatmodel);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(ChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 500);
    }

    /**
     * Works in two steps: it marks the Lastmessage summary seen if the other side sent it, then
     * attaches the live listener that fills the list and marks each incoming unseen message seen.
     */
    private void FetchChat() {
        // A one-shot read of the summary node, independent of the live listener attached below.
        lastmessagedatabase.child(phoneNumberInPrefs).get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DataSnapshot> task) {
                if (task.isSuccessful()) {
                    Message chatModel = task.getResult().getValue(Message.class);

                    if (chatModel != null) {
                        // Only messages from the other side are marked seen. This requires the
                        // stored message to carry a sender id.
                        if (!chatModel.getSenderid().equalsIgnoreCase(phoneNumberInPrefs)) {
                            if (!chatModel.isSeen()) {
                                // Writes only the seen field, so the rest of the summary stays as
                                // it is.
                                lastmessagedatabase.child(phoneNumberInPrefs).child("seen").setValue(true);
                            }
                        }
                    }
                }
            }
        });

        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Log.d("hello", snapshot.toString());
                Message chatModel = snapshot.getValue(Message.class);
                if (chatModel != null) {
                    // The adapter and messages_list both receive each message in key order, and
                    // push keys sort by creation time.
                    adapter.insertItem(chatModel);
                    messages_list.add(chatModel);
                    // Jumps to the newest item after every add, including each one replayed on
                    // attach.
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                    if (!chatModel.getSenderid().equalsIgnoreCase(phoneNumberInPrefs)) {
                        if (!chatModel.isSeen()) {
                            // Marking seen changes this child, which comes back through
                            // onChildChanged and refreshes the row.
                            databaseReference.child(phoneNumberInPrefs).child(chatModel.getChatid()).child("seen").setValue(true);
                        }
                    }
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Log.d("hello", snapshot.toString());
                // Fires for seen flags being set and for an upload filling in link; modifyItem
                // swaps the row, then the whole list is redrawn.
                Message chatModel = snapshot.getValue(Message.class);
                adapter.modifyItem(chatModel);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                // Only logged; the adapter keeps any row whose message was removed.
                Log.d("hello", snapshot.toString());
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Log.d("hello", snapshot.toString());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("hello", error.toString());
            }
        };
        // This listener first replays every existing message of this chat through onChildAdded,
        // then delivers new ones. It is removed in onBackPressed and onDestroy.
        databaseReference.child(phoneNumberInPrefs).addChildEventListener(childEventListener);
    }

    /**
     * Kept as fields so that onBackPressed, onDestroy and onPause can detach the same instances
     * that were registered.
     */
    private ChildEventListener childEventListener;
    private ValueEventListener recipientListener;

    /**
     * Watches the fixed key's user node and shows its name and presence in the toolbar, redrawing
     * on every change. addValueEventListener returns the listener passed in, which is stored for
     * removal in onPause.
     */
    private void getrecipientInfo() {
        if (mPrefManager != null) {
            recipientListener = AppConstants.userref().child("+910000000000").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // getValue throws DatabaseException when the stored data can't map onto User;
                    // that case is logged and the toolbar is left as it was.
                    try {
                        User userModel = snapshot.getValue(User.class);
                        if (userModel != null) {
                            recipientToken = userModel.getToken();
                            tv_recipient.setText(userModel.name);
                            if (userModel.isOnline()) {
                                tv_status.setText("Online");
                            } else {
                                // Offline shows a relative time built from the timestamp that
                                // markOnline writes on that user's node.
                                tv_status.setText("last seen " + CommonUtils.getTimeAgoLastSeen(userModel.getTimeStamp(), ChatActivity.this));                            }
                        }
                    } catch (DatabaseException d) {
                        Log.d("DatabaseException", d.getMessage());
                    }


                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.d("snap", error.toString());
                }
            });
        }
    }

    /**
     * Opens the image picker; its result returns through onActivityResult, and limit(3) caps a
     * selection at three images.
     */
    private void pickImage() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.CAMERA_ONLY)
                .folderMode(true)
                .toolbarFolderTitle("Folder") // folder selection title
                .toolbarImageTitle("Tap to select") // image selection title
                .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                .includeVideo(false)
                .onlyVideo(false)
                .single()
                .multi()
                .includeAnimation(true)
                .limit(3) // max images can be selected
                .showCamera(true)
                .imageDirectory("Camera")
                .showCamera(true)
                .enableLog(false) // disabling log
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // shouldHandle passes only the picker's own results; anything else falls through to super
        // unchanged.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            try {
                List<Image> images_list = ImagePicker.getImages(data);
                // Each picked image becomes its own message with a fresh key. Example: three
                // images give three placeholder messages and three separate uploads.
                for (Image image : images_list) {
                    String content_id = databaseReference.push().getKey();
                    // Empty content and link with isImage true make a placeholder; the local path
                    // rides along so pushChat can hand it to ImageUploadTask after its write
                    // succeeds.
                    pushChat("", "", true, content_id, image.getPath());
                }
            } catch (Exception e) {
                // An exception stops the loop, but images pushed before it keep their writes and
                // uploads.
                Toast.makeText(this, "Unable to upload image", Toast.LENGTH_SHORT).show();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only image messages with a non-empty link open the viewer, so tapping a placeholder whose
     * upload hasn't finished does nothing.
     */
    @Override
    public void onItemClick(Message chatModel, int pos) {
        if (chatModel.isIsimage()) {
            if (!chatModel.getLink().equalsIgnoreCase("")) {
                startActivity(new Intent(this, ImageViewerActivity.class).putExtra("link", chatModel.getLink()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Detaches the chat listener and marks the user offline before finishing; super is not
        // called, so finish() alone closes the activity.
        if (childEventListener != null) {
            databaseReference.child(phoneNumberInPrefs).removeEventListener(childEventListener);
        }
        markOnline(false);
        finish();
    }

    /**
     * Reads the user node once. createUser writes a fresh record when the node is missing or
     * empty, fails User.validate, has an empty id, or throws while mapping; otherwise only
     * markOnline(true) runs. Example: a valid record whose id is "" gets markOnline, is then
     * overwritten, and is marked online again on success.
     */
    private void login() {
        AppConstants.userref().child(phoneNumberInPrefs).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getChildrenCount() > 0 rules out a node that holds a bare value instead of
                // fields.
                if (snapshot.exists() && snapshot.getChildrenCount() > 0) {
                    try {
                        User user = snapshot.getValue(User.class);
                        if (User.validate(user)) {
                            markOnline(true);
                            // A null id throws here and lands in the catch below, which also
                            // creates the user.
                            if (user.getId().equalsIgnoreCase("")) {
                                //Create User
                                createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "",
                                        phoneNumberInPrefs, phoneNumberInPrefs, true, false, getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                            }
                        } else {
                            //Create User
                            createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "",
                                    phoneNumberInPrefs, phoneNumberInPrefs, true, false, getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                        }
                    } catch (Exception ex) {
                        //Create User
                        createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "",
                                phoneNumberInPrefs, phoneNumberInPrefs, true, false, getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                    }

                } else {
                    //Create User
                    createUser(new User(phoneNumberInPrefs, System.currentTimeMillis(), "",
                            phoneNumberInPrefs, phoneNumberInPrefs, true, false, getString(R.string.app_name), false, CommonUtils.DEVICE_TOKEN));
                }
            }

            // Cancellation is ignored, so a failed read neither creates a record nor sets
            // presence.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Replaces the whole user node with the given record, then writes the presence fields on
     * success; a failure is silently dropped.
     */
    private void createUser(User user) {
        AppConstants.userref().child(phoneNumberInPrefs).setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                markOnline(true);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * A non-static inner class so it can reach storageReference, databaseReference and
     * phoneNumberInPrefs. params[0] is the message id and params[1] the local file path; the file
     * is compressed, uploaded under a random name, and its download URL is fetched.
     */
    public class ImageUploadTask extends AsyncTask<String, Integer, Void> {
        Context context;

        public ImageUploadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // A random UUID name keeps two uploads of the same file from replacing each other
                // in storage.
                final StorageReference ref = storageReference.child(UUID.randomUUID().toString());
                // The compressed copy is what gets uploaded; putFile starts the upload and returns
                // without waiting, so doInBackground does not wait for the transfer.
                UploadTask uploadTask = ref.putFile(Uri.fromFile(FileUtills.fileCompresser(new File(params[1]))));
                uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {
                        // Percent done, by integer division: 250 of 1000 bytes gives 25.
                        long progress = ((100 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount());
                    }
                });


                // Chains the URL lookup onto the upload; a failed upload rethrows its exception,
                // so the chained task fails and the else branch below runs.
                uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                        if (!task.isSuccessful()) {
                            throw task.getException();
                        }
                        // Continue with the task to get the download URL
                        return ref.getDownloadUrl();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                        if (task.isSuccessful()) {
                            Uri downloadUri = task.getResult();
                            // Sets only link on the placeholder, which fires onChildChanged and
                            // lets onItemClick open the image.
                            databaseReference.child(phoneNumberInPrefs).child(params[0]).child("link").setValue(downloadUri.toString());
                        } else {
                            // A failed upload deletes its placeholder message, so no linkless
                            // image entry stays in Chat.
                            databaseReference.child(phoneNumberInPrefs).child(params[0]).removeValue();
                            Toast.makeText(ChatActivity.this, "Uploading unsuccessful", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                // Errors thrown before the upload starts, such as from compressing or opening the
                // file, land here on the background thread, so the toast is posted to the UI
                // thread.
                databaseReference.child(phoneNumberInPrefs).child(params[0]).removeValue();
                runOnUiThread(() -> Toast.makeText(ChatActivity.this, "Uploading unsuccessful", Toast.LENGTH_SHORT).show());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Void unused) {
        }
    }


}
