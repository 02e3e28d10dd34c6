/*
 * Search screen: on start it fetches hot words and lays them out as buttons, and as the user types
 * it requests matching words and lists them. Each HTTP reply is parsed into mHotHorw or
 * mSearchWord and then handed to mHandler by message code, so every view update runs in
 * handleMessage on the thread that built the handler. Tapping a hot word, tapping a listed
 * suggestion or using the keyboard's search action opens DetailSearchActivity with the word in the
 * "keyword" extra. The cancel view and the back key both close the screen with the same exit
 * animation.
 */
package com.mibelix.mengqiu;

import adapters.SearchAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.dalmezo.gson.GsonTools;
import com.sydenex.utils.ValueTools;
import com.sydenex.volley.VolleyListener;

import ddd.mtrore.view.FlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.getHotWord.HotWord;
import model.searchWord.SearchWord;

import org.json.JSONException;
import org.json.JSONObject;

import com.mibelix.tools.LogUtils;
import com.mibelix.tools.SPTools;

/**
 * The activity is both the input's TextWatcher and the adapter's click listener, so the EditText
 * calls onTextChanged below and SearchAdapter calls onClick(int).
 */
public class SearchActivity extends Activity implements TextWatcher, SearchAdapter.onMyClickListener {

    @InjectView(R.id.id_search_cancle)
    TextView idSearchCancle;
    @InjectView(R.id.id_search_ly)
    FlowLayout idSearchLy;
    @InjectView(R.id.id_search_input)
    EditText mEtSearchInput;
    @InjectView(R.id.id_search_recycler)
    RecyclerView idSearchRecycler;

    /**
     * Parsed hot-word reply. It is set only when the reply's code is 1, and initFlowView reads it.
     */
    public HotWord mHotHorw;
    /**
     * Latest parsed suggestion reply. Each reply overwrites it, so the list shows whichever reply
     * was handled last; onClick(int) reads the word at the tapped position from it.
     */
    public SearchWord mSearchWord;
    public SearchAdapter mAdapter;

    /**
     * Message codes handled by mHandler; the request callbacks send only the two success codes.
     */
    public static final int GET_TAB_SUCCESS = 0;
    public static final int GET_TAB_FAILED = 1;
    public static final int GET_SEARCH_WORD_SUCCESS = 2;
    public static final int GET_SEARCH_WORD_FAILED = 3;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity (the
     * main thread), and handleMessage may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TAB_SUCCESS:
                    initFlowView();
                    break;

                case GET_TAB_FAILED:
                    break;

                case GET_SEARCH_WORD_SUCCESS:
                    // The list is hidden whenever the input is emptied, so it has to be shown
                    // again before new results are bound; a reply that comes after the input was
                    // emptied is dropped.
                    if (mEtSearchInput.getText().length() == 0) break;
                    idSearchRecycler.setVisibility(View.VISIBLE);
                    mAdapter.setData(mSearchWord.getData());
                    mAdapter.notifyDataSetChanged();

                    break;
                case GET_SEARCH_WORD_FAILED:
                    break;
            }
        }
    };

    /**
     * Hides the soft keyboard with the cancel view's window token before finishing, so the
     * keyboard does not stay up over the previous screen. overridePendingTransition right after
     * finish picks the exit animation.
     */
    @OnClick({R.id.id_search_cancle})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_search_cancle:
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                overridePendingTransition(R.anim.dialog_colse_out, R.anim.dialog_colse_in);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes here; every key event is still passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.dialog_colse_out, R.anim.dialog_colse_in);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes out before the layout is set. Its result reaches the views only through
        // mHandler's GET_TAB_SUCCESS case, which calls initFlowView to fill idSearchLy.
        HttpRequest_getHotWord(SPTools.getUserSession_id(this));
        setContentView(R.layout.activity_search);
        // Binds the @InjectView fields and the cancel click; every view use below depends on this
        // running after setContentView.
        ButterKnife.inject(this);

        LinearLayoutManager _LM = new LinearLayoutManager(this);
        idSearchRecycler.setLayoutManager(_LM);
        mAdapter = new SearchAdapter(this);
        mAdapter.setOnMyClickListener(this);
        idSearchRecycler.setAdapter(mAdapter);
        // Registered after mAdapter exists, because any text change can lead to a result that
        // mAdapter must bind.
        mEtSearchInput.addTextChangedListener(this);


        // After a one-second delay the soft keyboard is toggled, so it opens over the input once
        // the window is showing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mEtSearchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 1000);
        mEtSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action. Blank or whitespace-only input shows a
                // toast instead of searching; otherwise the trimmed text is sent as the keyword,
                // e.g. " shoes " becomes "shoes".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEtSearchInput.getText().toString().trim().equals(""))
                        Toast.makeText(SearchActivity.this, "请输入搜索词后搜索！", Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("keyword", mEtSearchInput.getText().toString().trim());
                        intent.setClass(SearchActivity.this, DetailSearchActivity.class);
                        startActivity(intent);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * 获取热词
     */
    public void HttpRequest_getHotWord(String session_id) {
        // session_id + "" turns a null session id into the text "null" instead of putting a null
        // value in the map.
        Map<String, String> _map = new HashMap<>();
        _map.put("session_id", session_id + "");
        FastHTTPUtils.httpPost("https://mcapi.example/?mod=Search&act=getHotWord", _map,
                new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.myLog(response);
                        try {
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            // Any code other than 1 shows a toast and leaves mHotHorw unchanged. A
                            // reply that is not JSON or has no code is only printed.
                            if (code != 1) {
                                Toast.makeText(SearchActivity.this, "获取热词列表失败", Toast.LENGTH_SHORT).show();
                            } else if (code == 1) {
                                mHotHorw = GsonTools.GsonResolve(response, HotWord.class);
                                // The reply is parsed here, but the buttons are built later in the
                                // handler.
                                mHandler.sendEmptyMessage(GET_TAB_SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 搜索关键字
     */
    public void HttpRequest_searchWord(String session_id, String keyword) {
        // Both values go out as POST form fields; the keyword is the full, untrimmed input text.
        Map<String, String> _map = new HashMap<>();
        _map.put("session_id", session_id + "");
        _map.put("keyword", keyword + "");
        FastHTTPUtils.httpPost("https://mcapi.example/?mod=Search&act=searchWord", _map,
                new VolleyListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.myLog(response);
                        try {
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            if (code != 1) {
                                Toast.makeText(SearchActivity.this, "获取关键刺失败", Toast.LENGTH_SHORT).show();
                            } else if (code == 1) {
                                // Each success replaces mSearchWord. Typing "ab" sends requests
                                // for "a" and "ab", and the list binds whichever reply is handled
                                // last.
                                mSearchWord = GsonTools.GsonResolve(response, SearchWord.class);
                                mHandler.sendEmptyMessage(GET_SEARCH_WORD_SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 重点词的流布局
     */
    public void initFlowView() {
        // An empty hot-word list adds no buttons.
        if (mHotHorw.getData().size() != 0) {
            List<String> data = mHotHorw.getData();
            for (int i = 0; i < data.size(); i++) {
                Button _btn = new Button(this);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Five dp is converted to pixels for the screen's density and used for all four
                // margins of each button.
                int px = ValueTools.dip2px(this, 5.0F);
                lp.setMargins(px, px, px, px);
                _btn.setBackgroundResource(R.drawable.bg_btnflow);
                _btn.setText(data.get(i));
                _btn.setTextColor(Color.rgb(0xf9, 0x5e, 0x60));
                // The tag carries the word, and the click listener reads it back when the button
                // is tapped.
                _btn.setTag(data.get(i));
                _btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String word = (String) _btn.getTag();
                        Intent intent = new Intent();
                        intent.putExtra("keyword", word);
                        intent.setClass(SearchActivity.this, DetailSearchActivity.class);
                        startActivity(intent);
                    }
                });
                idSearchLy.addView(_btn, lp);
                idSearchLy.invalidate();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change that leaves the text non-empty sends a new request with the whole current
        // text, so one request goes out per keystroke.
        if (mEtSearchInput.getText().toString().length() != 0) {
            HttpRequest_searchWord(SPTools.getUserSession_id(this), mEtSearchInput.getText().toString());
        } else {
            idSearchRecycler.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(int position) {
        // Fills the input with the suggestion at the clicked position, hides the list and opens the
        // detail search. Note that setText fires onTextChanged, which sends a new search request
        // for that word.
        String word = mSearchWord.getData().get(position);
        mSearchWord = null;
        mAdapter.notifyDataSetChanged();
        mEtSearchInput.setText(word);
        idSearchRecycler.setVisibility(View.INVISIBLE);
        Intent intent = new Intent();
        intent.putExtra("keyword", mEtSearchInput.getText().toString().trim());
        // Puts the cursor at the end of the trimmed word.
        mEtSearchInput.setSelection(mEtSearchInput.getText().toString().trim().length());
        intent.setClass(SearchActivity.this, DetailSearchActivity.class);
        startActivity(intent);
    }
}
