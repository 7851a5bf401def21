/*
 * Displays one news post, either passed whole in the "post" extra or fetched by the "postid"
 * extra. Both paths end in loadPostDataToViews, which fills the title, HTML body, image and date
 * fields, sets the share link and then requests related posts for the list below. The post field
 * is shared by these steps and must be set before loadPostDataToViews runs. When the screen was
 * opened by id, back and up navigation go to MainActivity rather than the previous screen. Tapping
 * a related post opens another instance of this activity.
 */
package com.telmedex.telmedex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.telmedex.telmedex.R;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.dataadapters.PostDataAdapter;
import com.telmedex.telmedex.listener.ApiResponseListener;
import com.telmedex.telmedex.listener.SingleNewsItemClicked;
import com.telmedex.telmedex.models.APIResponse;
import com.telmedex.telmedex.models.Post;
import com.telmedex.telmedex.utils.ApiRequestFactory;
import com.telmedex.telmedex.utils.SataraUtils;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SingleNewsActivity extends AppCompatActivity implements View.OnClickListener,SingleNewsItemClicked {
    private TextView newsTitle = null;
    private TextView newsDate = null;
    private TextView newsTime = null;
    private WebView newsContent = null;
    private ImageView newsImage = null;
    private ImageButton btn_Facebook = null;
    private ImageButton btn_Twitter = null;
    private ImageButton btn_Whatsapp = null;
    private Post post = null;
    RecyclerView relatedNews = null;
    LinearLayoutManager relatedManager = null;
    /**
     * Related posts, filled by loadTempData from the related-news response.
     */
    ArrayList<Post> postList = new ArrayList<>();
    RecyclerView.Adapter relatedAdapter = null;
    private Gson gson = new Gson();
    /**
     * Public web address of the post, built in loadPostDataToViews; it stays empty until then, so
     * the share buttons have no post link before a fetched post arrives.
     */
    private String postLink = "";
    /**
     * Set only when the post is loaded by id; onBackPressed then routes to MainActivity.
     */
    private boolean overrideOnBack = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        newsTitle = findViewById(R.id.newsTitle);
        newsContent = findViewById(R.id.newsContent);
        newsImage = findViewById(R.id.newsImage);

        btn_Facebook = findViewById(R.id.btn_Facebook);
        btn_Twitter = findViewById(R.id.btn_Twitter);
        btn_Whatsapp = findViewById(R.id.btn_Whatsapp);

        btn_Facebook.setOnClickListener(this);
        btn_Twitter.setOnClickListener(this);
        btn_Whatsapp.setOnClickListener(this);



        newsDate = findViewById(R.id.newsDate);
        newsTime = findViewById(R.id.newsTime);
        relatedNews = findViewById(R.id.relatedNews);

        relatedAdapter = new PostDataAdapter(this, postList, this, false);
        relatedManager = new LinearLayoutManager(this);
        relatedNews.setAdapter(relatedAdapter);
        relatedNews.setLayoutManager(relatedManager);
        relatedNews.setHasFixedSize(true);

        // Turns off pinch zoom and the built-in zoom controls in the WebView that shows the post
        // body.
        newsContent.getSettings().setSupportZoom(false);
        newsContent.getSettings().setBuiltInZoomControls(false);
        // From Honeycomb on, the on-screen zoom buttons are hidden through setDisplayZoomControls;
        // the Runnable is run directly on this thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new Runnable() {
                @Override
                public void run() {
                    newsContent.getSettings().setDisplayZoomControls(false);
                }
            }.run();
        } else {
            // Older versions lack that setting, so the WebView's getZoomButtonsController is
            // looked up by reflection and its container hidden; any reflection failure is only
            // logged and the buttons stay.
            try {
                ZoomButtonsController c = (ZoomButtonsController) newsContent.getClass().getMethod
                        ("getZoomButtonsController").invoke(newsContent, null);
                c.getContainer().setVisibility(View.GONE);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        //disable long press
        newsContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long press as handled, so the WebView starts no text
                // selection or context menu.
                return true;
            }
        });

        newsContent.setLongClickable(false);
        newsContent.setHapticFeedbackEnabled(false);

        if (getIntent() != null) {

            // The post must be Serializable, since it is read back with getSerializableExtra.
            post = (Post) getIntent().getSerializableExtra("post");

            if (post != null) {
                loadPostDataToViews();
            } else {

                // With no full post in the intent, the post is fetched by the id in the "postid"
                // extra.
                findPostDataFromServer(getIntent().getStringExtra("postid"));
                overrideOnBack = true;
            }
        } else {
            launchHomeActivity();
        }

    }


    private void findPostDataFromServer(String postid) {
        if (SataraUtils.isNetworkConnected(this)) {


            // Modal spinner shown while the post loads; it can be cancelled and is dismissed in
            // both callbacks.
            final KProgressHUD progressBar = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setDetailsLabel("Loading Post")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();

            ApiRequestFactory.Create(getApplicationContext()).newGetRequest(APIEndPoints.SINGLE_POST + "&post=" + postid, new ApiResponseListener() {
                @Override
                public void onSuccess(APIResponse response) {

                    progressBar.dismiss();


                    if (response.isSuccess()) {

                        // The response body is parsed as a single Post and stored in the field
                        // before the views are filled.
                        post = gson.fromJson(response.getResponse(), Post.class);
                        loadPostDataToViews();

                    } else {
                        // A failed lookup or network error leaves nothing to show, so the user is
                        // sent to MainActivity and this screen closes.
                        launchHomeActivity();
                    }
                }

                @Override
                public void onError(String error) {
                    progressBar.dismiss();
                    launchHomeActivity();
                }
            });
        } else {
            startActivity(new Intent(this, NoNetworkActivity.class));
            finish();
        }
    }

    /**
     * Starts MainActivity and finishes this screen so it is not left on the back stack.
     */
    private void launchHomeActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (overrideOnBack) {
            launchHomeActivity();
        } else {
            super.onBackPressed();
        }
    }


    private void loadPostDataToViews() {
        // Appends the post slug to the site's post path; the result is what the share buttons
        // send.
        postLink = "http://www.telmedex.com/post/"+post.getSlug();

        newsTitle.setText(post.getTitle());

        // Wraps the post's HTML body in a page with justified 20px text before loading it into the
        // WebView.
        String html_data = "<html><body style='text-align:justify; font-size: 20px;'>"+post.getFull()+"</body></html>";
        newsContent.loadData(html_data, "text/html", "UTF-8");


        // The image is requested from the media endpoint by slug; the small banner logo shows
        // while it loads.
        Glide.with(this)
                .load(APIEndPoints.MEDIA + "&post=" + post.getSlug())
                .centerCrop()
                .placeholder(R.drawable.bannerlogo_sm)
                .into(newsImage);


        // created_at is expected as "yyyy-MM-dd HH:mm:ss" on a 24-hour clock. It is split into a
        // 12-hour time with an AM/PM marker and a date with the full month name, both in the
        // device's default locale.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date datetime = formatter.parse(post.getCreated_at());
            //Display only time
            String time = new SimpleDateFormat("hh:mm a").format(datetime);
            newsTime.setText(time);
            //Display only date
            String date = new SimpleDateFormat("MMMM dd, yyyy").format(datetime);
            newsDate.setText(date);

        } catch (ParseException e) {
            e.printStackTrace();
            // If the timestamp does not match the pattern, the parse error message appears in
            // place of the time and the date view is left unchanged.
            newsTime.setText(e.getMessage());
        }
        // Related posts are requested only after the main post is shown, since the request needs
        // post.getId().
        loadRelatedNewsData();
    }

    private void loadRelatedNewsData() {
        // Without a connection, related posts are skipped with no message; the post itself stays
        // on screen.
        if (SataraUtils.isNetworkConnected(this)) {

            ApiRequestFactory.Create(getApplicationContext()).newGetRequest(APIEndPoints.RELATED_NEWS + "&post=" + post.getId(), new ApiResponseListener() {
                @Override
                public void onSuccess(APIResponse response) {

                    if (response.isSuccess()) {

                        TypeToken<ArrayList<Post>> postListType = new TypeToken<ArrayList<Post>>() {
                        };
                        ArrayList<Post> relatedPosts = gson.fromJson(response.getResponse(), postListType.getType());

                        loadTempData(relatedPosts);
                    } else {
                        Toast.makeText(SingleNewsActivity.this, response.getResponse(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onError(String error) {

                    Toast.makeText(SingleNewsActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Appends the related posts, refreshes their adapter and makes the related list visible.
     */
    private void loadTempData(ArrayList<Post> posts) {

        postList.addAll(posts);

        relatedAdapter.notifyDataSetChanged();
        relatedNews.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {

        // Each share button opens a view intent for a share URL that carries postLink; the
        // WhatsApp case uses that app's own URI scheme.
        switch (view.getId()) {
            case R.id.btn_Facebook:
                goToLink("https://www.facebook.com/sharer/sharer.php?u=" + postLink);
                break;
            case R.id.btn_Twitter:
                goToLink("http://www.twitter.com/share?url=" + postLink);
                break;
            case R.id.btn_Whatsapp:
                goToLink("whatsapp://send?text=" + postLink);
        }


    }

    private void goToLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Override
    public void newItemClicked(Post post) {
        // Opens the tapped related post in a new instance of this screen, stacked above the
        // current one, so back returns to the previous post.
        Intent intent = new Intent(SingleNewsActivity.this, SingleNewsActivity.class);
        intent.putExtra("post", post);
        startActivity(intent);
    }

}
