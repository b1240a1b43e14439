/*
 * Lists the title of every video the external MediaStore table returns. A tap starts
 * VideoPlayerActivity with a "video_info" Bundle holding the whole list and the tapped position,
 * so the player can step to neighbouring videos; a second button opens WebActivity. The query runs
 * only in onCreate, so the list reflects the media present when the screen was created.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenneria.xnxvideoplayer2021.R;
import com.fenneria.xnxvideoplayer2021.models.Video;

import java.util.ArrayList;

public class SplashActivity2 extends AppCompatActivity {
    /**
     * Kept in step with the adapter's titles because the same loop fills both, so a list position
     * is a valid index here.
     */
    private final ArrayList<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        ArrayList<String> titles = new ArrayList<>();
        // The projection's column order fixes the indices read below: 0 is the title, 1 the file
        // path.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA}, null, null, null);
        // A null cursor leaves both lists empty, and the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new Video(cursor.getString(0), cursor.getString(1)));
                titles.add(cursor.getString(0));
            }
            cursor.close();
        }

        ListView lvVideos = findViewById(R.id.lvVideos);
        lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The whole ArrayList goes into the Bundle, which works because both ArrayList and
                // Video are Serializable.
                bundle.putSerializable("video_list", videos);
                bundle.putInt("video_index", position);
                startActivity(new Intent(SplashActivity2.this, VideoPlayerActivity.class).putExtra("video_info", bundle));
            }
        });
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity2.this, WebActivity.class));
            }
        });
    }
}
