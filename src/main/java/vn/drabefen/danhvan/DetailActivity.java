/*
 * Plays an animated spelling of one word at a time, with sounds, driven by a Handler tick that
 * advances a step counter. initworddata splits the current entry of Global.share().arrWords into
 * WordData pieces whose spelling steps come from PhraseData.arrSpells. InitData resets the
 * character views, chooses the starting step from the spell mode and restarts the timer. Each
 * handler_run tick highlights and animates the characters for one step, plays its sound through
 * playSong and schedules the next tick; after the last step it reads the whole phrase or moves to
 * another word. Mode, speed, loop, font, play state and word index live in the shared Global
 * object, so the buttons change that state and then call InitData or UpdateIcon.
 */
package vn.drabefen.danhvan;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import vn.drabefen.danhvan.control.conKytu;
import vn.drabefen.danhvan.data.PhraseData;

public class DetailActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    /**
     * Stays true until the start popup is dismissed; onStart checks it so the timer does not start
     * while the popup is showing.
     */
    boolean onCreateFlag = true;

    /**
     * step, total_stepcount and origin_word are static, so their values carry over between
     * instances of this screen.
     */
    static int step = 0;
    static int total_stepcount = 0;

    MediaPlayer mp;
    /**
     * View ids of the 20 character cells; cs[i] holds the view for ids[i] and character i of the
     * word goes in cell i, so a word can have at most ids.length characters.
     */
    int[] ids = {
            R.id.kytu0,R.id.kytu1,R.id.kytu2,R.id.kytu3,R.id.kytu4,
            R.id.kytu5,R.id.kytu6,R.id.kytu7,R.id.kytu8,R.id.kytu9,
            R.id.kytu10,R.id.kytu11,R.id.kytu12,R.id.kytu13,R.id.kytu14,
            R.id.kytu15,R.id.kytu16,R.id.kytu17,R.id.kytu18,R.id.kytu19
    };
    conKytu[] cs = new conKytu[ids.length];

    int COUNT = 5;


    ImageButton btnChangeFont;
    ImageButton btnSpeed;
    ImageButton btnPlay;
    ImageButton btnLoop;
    ImageButton btnSpellMode;

    ImageButton btnBack;
    ImageButton btnNext;


    Button btnDismiss;

    TextView txtCat;
    TextView txtWord;
    ImageButton btnCatIcon;
    ImageButton btnWordIcon;
    ImageButton btnHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen plus keep-screen-on lets the automatic spelling run without the display
        // going to sleep.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_detail);

        // The lookups must follow setContentView; InitData and handler_run then use cs for every
        // character cell.
        for(int i=0;i<ids.length;i++) {
            cs[i]= findViewById(ids[i]);
        }

        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing cancels both the step tick and the delayed first tick used in check
                // mode; resuming schedules the next tick from the current step without resetting
                // it.
                if(Global.share().isPlaying) {
                    Global.share().isPlaying = false;
                    handler.removeCallbacks(runnable);
                    handler.removeCallbacks(runnable_delay);
                } else {
                    Global.share().isPlaying = true;
                    startTimer();
                }
                UpdateIcon();
            }
        });

        btnLoop = findViewById(R.id.btnLoop);
        btnLoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.share().ChangeLoop();
                UpdateIcon();
                Toast.makeText(getApplicationContext(), "Chế độ lặp đã thay đổi",Toast.LENGTH_SHORT).show();
            }
        });

        btnSpeed = findViewById(R.id.btnSpeed);
        btnSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.share().ChangeSpeed();
                UpdateIcon();
                // speedtype is zero-based, so it is shown plus one, matching the five speed icons
                // in UpdateIcon.
                Toast.makeText(getApplicationContext(), "Đã chuyển sang tốc độ " + (Global.share().speedtype+1) ,Toast.LENGTH_SHORT).show();
            }
        });
        btnChangeFont = findViewById(R.id.btnChangeFont);
        btnChangeFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every cell is redrawn in the new font before fonttypechanged is cleared;
                // InitData then rebuilds the text and restarts from the mode's starting step.
                Global.share().ChangeFont();
                for(int i=0;i<cs.length;i++) {
                    if(cs[i]==null) continue;
                    cs[i].updateDisplay();
                }
                Global.share().fonttypechanged = false;
                String strType;
                if(Global.share().fonttype==0) {
                    strType = "Đã chuyển sang chế độ chữ in";
                } else {
                    strType = "Đã chuyển sang chế độ chữ viết tay";
                }
                InitData();
                Toast.makeText(getApplicationContext(), strType,Toast.LENGTH_SHORT).show();
            }
        });
        btnSpellMode = findViewById(R.id.btnSpellMode);
        btnSpellMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spell modes 0, 1 and 2 choose both the message and, through InitData, where the
                // step counter starts.
                Global.share().ChangeSpellMode();
                String strType;
                if(Global.share().spellmode==0) {
                    strType = "Đã chuyển sang chế độ đánh vần";
                } else if(Global.share().spellmode==1) {
                    strType =  "Đã chuyển sang chế độ đọc chữ";
                } else {
                    strType = "Đã chuyển sang chế độ kiểm tra";
                }
                InitData();
                Toast.makeText(getApplicationContext(), strType,Toast.LENGTH_SHORT).show();
            }
        });
        btnHelp = findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NextWord and PreviousWord move Global.share().wordindex; InitData cancels any
                // pending tick and loads the new word.
                Global.share().NextWord();
                InitData();
            }
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.share().PreviousWord();
                InitData();
            }
        });
        btnDismiss = findViewById(R.id.dismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag lets later onStart calls resume the timer; this InitData is
                // the first load of the word.
                onCreateFlag = false;
                findViewById(R.id.popupStart).setVisibility(View.GONE);
                InitData();
            }
        });
        txtCat = findViewById(R.id.txtCat);
        txtCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is matched in onActivityResult, which reads the CATINDEX extra.
                Intent intent = new Intent(DetailActivity.this, CatSelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        btnCatIcon = findViewById(R.id.btnCatIcon);
        btnCatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailActivity.this, CatSelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        txtWord = findViewById(R.id.txtWord);
        txtWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 is matched in onActivityResult, which reads the WORDINDEX extra.
                Intent intent = new Intent(DetailActivity.this, WordSelectActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        btnWordIcon = findViewById(R.id.btnWordIcon);
        btnWordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailActivity.this, WordSelectActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Maps each Global setting to its button icon: fonttype 1 or other, spellmode 0, 1 or other,
     * looptype 0, 1 or other, the play state, and speedtype 0 to 3, with any other speed showing
     * the fifth icon.
     */
    void UpdateIcon() {
        int resid;
        if(Global.share().fonttype==1) {
            resid = R.drawable.aimage;
        } else {
            resid = R.drawable.ic_font_download_white_24dp;
        }
        btnChangeFont.setImageResource(resid);

        if(Global.share().spellmode==0) {
            resid = R.drawable.ic_subscriptions_white_24dp;
        } else if(Global.share().spellmode==1) {
            resid = R.drawable.ic_slideshow_white_24dp;
        } else {
            resid = R.drawable.ic_assignment_turned_in_white_24dp;
        }
        btnSpellMode.setImageResource(resid);

        if(Global.share().looptype==0) {
            resid = R.drawable.ic_keyboard_tab_white_24dp;
        } else if(Global.share().looptype==1) {
            resid = R.drawable.ic_repeat_lesson_24dp;
        } else {
            resid = R.drawable.ic_repeat_all_24dp;
        }
        btnLoop.setImageResource(resid);

        if(Global.share().isPlaying) {
            resid = R.drawable.ic_pause_white_24dp;
        } else {
            resid = R.drawable.ic_play_arrow_white_24dp;
        }
        btnPlay.setImageResource(resid);

        if(Global.share().speedtype==0) {
            resid = R.drawable.ic_filter_1_white_24dp;
        } else if(Global.share().speedtype==1) {
            resid = R.drawable.ic_filter_2_white_24dp;
        } else if(Global.share().speedtype==2) {
            resid = R.drawable.ic_filter_3_white_24dp;
        } else if(Global.share().speedtype==3) {
            resid = R.drawable.ic_filter_4_white_24dp;
        } else {
            resid = R.drawable.ic_filter_5_white_24dp;
        }
        btnSpeed.setImageResource(resid);
    }

    /**
     * Both pickers send "CANCEL" when backed out. Otherwise a category index becomes its first
     * word through getCatStart, or a word index is used directly, and the word is reloaded. For
     * example, tapping grid position 3 sets wordindex to getCatStart(3).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            String catIndex = data.getStringExtra("CATINDEX");
            if(!catIndex.equals("CANCEL")) {
                int cat = Integer.parseInt(catIndex);
                Global.share().wordindex = Global.share().getCatStart(cat);
                InitData();
            }
        }
        if (requestCode == 2) {
            String wordIndex = data.getStringExtra("WORDINDEX");
            if(!wordIndex.equals("CANCEL")) {
                Global.share().wordindex = Integer.parseInt(wordIndex);
                InitData();
            }
        }
    }


    protected void onStart() {
        super.onStart();
        // On the first start the popup stays up and the timer only starts after Dismiss; a paused
        // word stays paused.
        if(!onCreateFlag) {
            findViewById(R.id.popupStart).setVisibility(View.GONE);
            if(Global.share().isPlaying) initTimer();
        }
    }
    protected void onResume() {
        super.onResume();

    }

    /**
     * Cancels both pending tasks so no step runs while the screen is hidden; onStart later
     * schedules a fresh tick after 3 seconds through initTimer.
     */
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable_delay);
    }

    /**
     * Only the step tick is cancelled here; the delayed check-mode start is cancelled in onStop.
     */
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    /**
     * Pending ticks are cancelled first so steps of the previous word cannot run against the
     * freshly parsed data.
     */
    void InitData() {
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable_delay);
        initworddata(Global.share().wordindex);
        ///Reset text and animation
        for(int i=0;i<ids.length;i++) {
            cs[i].clearAnimation();
            cs[i].setIsPlaying(false);
            // Only the first row1_count cells, one per character, are shown; the remaining cells
            // are hidden.
            if(i < row1_count) {
                cs[i].setVisibility(View.VISIBLE);
            } else {
                cs[i].setVisibility(View.GONE);
            }
        }
        for(int i=0;i<row_data.size();i++) {
            String str = "" + origin_word.charAt(i);
            if(row_data.get(i).row==1) {
                // Words of up to 12 characters use text size 80, longer ones 60.
                if(row_data.size() <= 12) {
                    cs[row_data.get(i).index].setTextSize(80.f);
                } else {
                    cs[row_data.get(i).index].setTextSize(60.f);
                }
                cs[row_data.get(i).index].setText(str);
                cs[row_data.get(i).index].updateDisplay();
            }
        }
        txtCat.setText(Global.share().getCurrentCatName());
        txtWord.setText(Global.share().getCurrentWord());
        // Mode 0 starts at the first spelling step. Other modes skip the spelling: a one-piece
        // word starts at its last step, while a word of several pieces starts at total_stepcount,
        // where handler_run reads the whole phrase. With step counts 3 and 4, total_stepcount is
        // 7, so step becomes 7.
        if(Global.share().spellmode==0)
            step = 0;
        else if(word_data.size() <= 1)
            step = total_stepcount-1;
        else step = total_stepcount;
        UpdateIcon();
        // In mode 2 the first tick waits an extra 2 seconds through runnable_delay before the
        // normal interval applies.
        if(Global.share().isPlaying) {
            if(Global.share().spellmode != 2)
                startTimer();
            else startTimerDelayed();
        }
    }

    /**
     * Used by onStart to resume after a fixed 3-second pause, whatever the speed.
     */
    public void initTimer() {
        handler.postDelayed(runnable, 3000);
    }
    public void startTimerDelayed() {
        handler.postDelayed(runnable_delay, 2000);
    }

    /**
     * The interval shrinks with speed. The product is truncated before 1 is added, so speedtype 0
     * to 4 give 1000, 1000, 500, 333 and 250 ms.
     */
    public void startTimer() {
        long t = 1000L / ((long)(0.75 * Global.share().speedtype) + 1L);
        handler.postDelayed(runnable, t);
    }
    /**
     * The pauses after the whole-phrase reading are 3000/(speedtype+1) and 5000/(speedtype+1) ms,
     * for example 3000 ms at speed 0 and 600 ms at speed 4 for the shorter one.
     */
    public void startTimer3s() {
        handler.postDelayed(runnable, 3000/(Global.share().speedtype+1));
    }
    public void startTimer5s() {
        handler.postDelayed(runnable, 5000/(Global.share().speedtype+1));
    }


    /**
     * One entry per piece of the current word, in order, with running start_step and start_pos
     * values.
     */
    ArrayList<WordData> word_data = new ArrayList<WordData>();
    /**
     * Lower-cased text shown in the cells; handler_run builds a per-step copy of it with one piece
     * replaced.
     */
    static String origin_word = "";
    int row_count = 1;
    /**
     * Number of visible cells, equal to origin_word's length.
     */
    int row1_count = 0;
    int row2_count = 0;
    /**
     * Maps each character position to a row and a cell; initworddata makes every entry row 1 with
     * its cell index equal to the position.
     */
    ArrayList<RowData> row_data = new ArrayList<RowData>();
    /**
     * arrWords holds three strings per word: wordindex*3+1 is the word text and wordindex*3+2 a
     * semicolon list of record numbers into PhraseData.arrSpells, which holds five strings per
     * record.
     */
    void initworddata(int wordindex) {
        word_data.clear();
        /// Get origin word
        origin_word = Global.share().arrWords[wordindex*3+1].toLowerCase();
        /// Calculate the row
        row_data.clear();
        row_count = 1;
        row2_count = 0;
        row1_count = origin_word.length();
        for(int i=0;i<origin_word.length();i++) {
            RowData r = new RowData(1, i);
            row_data.add(r);
        }
        // Blank items, as from a trailing or doubled ';', are skipped; any other non-numeric item
        // throws NumberFormatException.
        String[] arr = Global.share().arrWords[wordindex*3+2].split(";");
        int prev_pos = 0;
        int prev_step = 0;
        total_stepcount = 0;
        for(int j=0;j<arr.length;j++) {
            if(arr[j].trim().length()==0) continue;
            int dataindex = Integer.parseInt(arr[j]);
            WordData data = new WordData();
            // Record fields: 0 is wcodau, 1 is wkodau, 2 the step count, 3 a comma list of
            // spelling triples, and 4 an optional comma list stored as phatam.
            data.step_count = Integer.parseInt(PhraseData.arrSpells[dataindex * 5 + 2]);

            // start_step is the sum of earlier step counts: with counts 3 and 4, the second piece
            // starts at step 3.
            data.start_step = prev_step;
            prev_step += data.step_count;
            total_stepcount += data.step_count;

            data.wcodau = PhraseData.arrSpells[dataindex * 5];
            data.wkodau = PhraseData.arrSpells[dataindex * 5 + 1];
            data.len = data.wcodau.length();
            data.danhvan = PhraseData.arrSpells[dataindex * 5 + 3].split(",");
            for(int i=0;i<data.danhvan.length;i++) data.danhvan[i] = data.danhvan[i].trim();
            // phatam stays null when field 4 is blank.
            if(PhraseData.arrSpells[dataindex*5+4].trim().length()>0) {
                data.phatam = PhraseData.arrSpells[dataindex * 5 + 4].split(",");
                for (int i = 0; i < data.phatam.length; i++) data.phatam[i] = data.phatam[i].trim();
            }
            // Pieces are taken to be separated by one character in origin_word, so a first piece
            // of length 2 puts the second at position 3.
            data.start_pos = prev_pos;
            prev_pos += data.wcodau.length() + 1; /// Add space
            word_data.add(data);
        }
    }

    /**
     * Row and cell index of one character; only row 1 is displayed.
     */
    class RowData
    {
        public int row = 0;
        public int index = 0;
        public RowData(int r, int i)
        {
            row = r;
            index = i;
        }
    }
    /**
     * Parsed spelling data for one piece of the word. danhvan holds three strings per step: the
     * sound index, the character offset from start_pos, and a flag where "1" selects wkodau for
     * display.
     */
    class WordData
    {
        public String wcodau = "";
        public String wkodau = "";
        public int start_step; /// index to step
        public int start_pos;
        public int step_count;
        public String[] phatam;
        public String[] danhvan;
        public int len;
    }


    /// Handlers here
    private final Handler handler = new Handler();

    /**
     * Each run performs one step; handler_run schedules the next, so the chain ends whenever a
     * path returns without scheduling.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            handler_run();
        }
    };
    void handler_run() {
        // A negative step stops the chain without scheduling another tick.
        if(step < 0) return;
        if(step >= total_stepcount) {
            // At step total_stepcount a word of several pieces lights every cell and plays the
            // whole-word sound, then waits 3 or 5 seconds scaled by speed with step one past the
            // end. A one-piece word moves on to the next-word branch within the same tick.
            if(step == total_stepcount) {
                if (word_data.size() > 1) {
                    for (int i = 0; i < origin_word.length(); i++) {
                        RowData r = row_data.get(i);
                        if (r.row == 1) {
                            cs[r.index].setIsPlaying(true);
                            cs[r.index].updateDisplay();
                            cs[r.index].animate(0);
                        }
                        conKytu c = findViewById(ids[i]);
                        c.setIsPlaying(true);
                        c.updateDisplay();
                        c.animate(0);
                    }
                    playSong(Global.share().wordindex, true);
                    step++;
                    if (word_data.size() <= 2)
                        startTimer3s();
                    else startTimer5s();
                    return;
                } else step++;
            }
            // Past the last step, Global chooses the next word and InitData starts again on it.
            if(step > total_stepcount) {
                Global.share().AutoNextWord();
                InitData();
                return;
            }
        }

        int current_word_index = -1;

        if(current_word_index >= word_data.size()) return;

        // Finds the last piece whose start_step is at or before step, which is the piece that owns
        // this step; with start steps 0 and 3, step 4 selects piece 1 at local step 1.
        for(int i=word_data.size()-1; i >=0; i--) {
            if(word_data.get(i).start_step <= step) {
                current_word_index = i;
                break;
            }
        }
        if(current_word_index == -1) {
            return;
        }
        WordData curdata = word_data.get(current_word_index);
        int local_step = step - curdata.start_step;
        // A step beyond this piece's count shows nothing and waits one normal interval.
        if( local_step  >= curdata.step_count) {
            step ++;
            startTimer();
            return;
        }

        // Each step reads three danhvan items beginning at local_step*3.
        int str_index = Integer.parseInt(curdata.danhvan[local_step*3]);

        playSong(str_index, false);

        /// get row, str to update;
        int pos = curdata.start_pos + Integer.parseInt(curdata.danhvan[local_step*3+1]);

        /// update data now
        String local_bgr = curdata.wcodau;
        // Flag "1" shows this piece in its wkodau form; every piece but the last gets a trailing
        // space so the separator cell is overwritten too.
        if(curdata.danhvan[local_step*3+2].equals("1"))
            local_bgr = curdata.wkodau;
        if(current_word_index < word_data.size()-1)
            local_bgr += " ";
        // bgr is origin_word with only the current piece replaced, so the other pieces keep their
        // full text.
        StringBuilder bgr_builder = new StringBuilder(origin_word);
        for(int i=0;i<local_bgr.length();i++) {
            bgr_builder.setCharAt(curdata.start_pos + i, local_bgr.charAt(i));
        }
        String bgr = bgr_builder.toString();

        ///Reset text and animation
        for(int i=0;i<bgr.length();i++) {
            String str = "" + bgr.charAt(i);
            if(row_data.get(i).row==1) {
                cs[row_data.get(i).index].clearAnimation();
                cs[row_data.get(i).index].setIsPlaying(false);
                cs[row_data.get(i).index].setText(str);
                cs[row_data.get(i).index].updateDisplay();
            }
        }
        // Sound indices below 10 are marks: 2 to 6 map to DAU[0] to DAU[4], and 6 animates with
        // style 2 instead of 1. Indices 10 to 99 take every third entry of arrABC, and 100 and up
        // index arrSpeechDict.
        String[] DAU = {"\\","/", "?", "~", "."};
        int isDau = 0;
        String str;
        if(str_index < 10) {
            isDau = 1;
            str = DAU[str_index-2];
            if(str_index == 6) isDau = 2;
        } else if(str_index < 100) {
            str = Global.share().arrABC[(str_index-10)*3];
        } else {
            str = Global.share().arrSpeechDict[str_index - 100];
        }
        // The highlighted span starts at pos and is as long as the string for this sound, so it
        // has to stay inside row_data.
        int len = str.length();
        for(int i=0;i<len;i++) {

            RowData r = row_data.get(pos+i);
            if(r.row==1) {
                cs[r.index].setIsPlaying(true);
                cs[r.index].updateDisplay();
                cs[r.index].animate(isDau);
            }
        }

        step ++;
        startTimer();
    }

    /**
     * Used only for the first tick in mode 2: after its 2-second wait it schedules the normal step
     * interval.
     */
    final Runnable runnable_delay = new Runnable() {
        public void run() {
            startTimer();
        }
    };


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    void pauseSong() {
        if(mp!=null) {
            mp.stop();
        }
    }
    /**
     * Builds a raw resource name from a prefix and a five-digit index: sound 3 gives da00001, 12
     * gives ab00002, 105 gives vn00005, and full mode gives ph followed by the word index.
     */
    void playSong(int inIndex, boolean fulltype) {
        String type;
        int index = inIndex;
        if(!fulltype) {
            if (index < 10) {
                type = "da";
                index = index - 2;
            } else if (index < 100) {
                type = "ab";
                index = index - 10;
            } else {
                type = "vn";
                index = index - 100;
            }
        } else {
            type = "ph";
        }
        String fname = type + String.format("%05d", index);
        String s = "android.resource://" + getPackageName() + "/raw/" + fname;
        try {
            Uri myUri1 = Uri.parse(s);
            // Stop and reset let the same player be reused for every sound; an exception while
            // loading is caught, so the step still advances without sound.
            if(mp !=null && mp.isPlaying()) {
                mp.stop();
            }

            mp.reset();
            mp.setDataSource(getApplicationContext(), myUri1);
            mp.prepare();
            mp.start();
        } catch(Exception e) {
        }

    }
    /**
     * Releases the player and sets mp to null; onBackPressed may already have done this, so the
     * null check avoids a second release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The Up item goes through the same double-press Back logic.
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
    /**
     * Set by the first Back press and cleared 2 seconds later.
     */
    private boolean doubleBackToExitPressedOnce = false ;
    @Override
    public void onBackPressed()
    {
        // A second press within 2 seconds releases the player and leaves the screen; the first
        // press only shows the hint.
        if (doubleBackToExitPressedOnce)
        {

            if(mp!=null) {
                mp.stop();
                mp.release();
                mp = null;
            }

            super.onBackPressed();
        } else
        {
            doubleBackToExitPressedOnce = true ;

            Toast.makeText(this, "Nhấn Back 1 lần nữa để thoát", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    doubleBackToExitPressedOnce = false ;
                }
            }, 2000);
        }
    }
}
