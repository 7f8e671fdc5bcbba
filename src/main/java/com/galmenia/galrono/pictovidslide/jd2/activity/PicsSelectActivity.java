package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.adsconfig.AppController;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.adapters.ImageEditAdapter;
import com.galmenia.galrono.pictovidslide.jd2.adapters.PicsArrangeAdapter;
import com.galmenia.galrono.pictovidslide.jd2.util.Utils;

import java.util.ArrayList;

/**
 * The picture picker: the device's photo folders, the chosen folder's photos in a grid (a tap adds
 * one to the selection) and the selection in a strip below, where a photo is removed, dragged to
 * another place or opened in PicEditActivity. Next goes on to the video editor with at least two
 * photos.
 */
public class PicsSelectActivity extends AppCompatActivity {

    private static final int REQUEST_EDIT = 101;

    private final AppController application = AppController.getInstance();
    private final ArrayList<String> folderIds = new ArrayList<>();
    private PicsArrangeAdapter picsAdapter;
    private ImageEditAdapter selectedAdapter;
    private RecyclerView rvSelected;
    private int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_select);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.picker_title);
        Utils.setFont(this, toolbarTitle);

        // The folders are read again, so photos added since the start are listed; the first one
        // is chosen at the start.
        folderIds.addAll(application.getFolderList());
        ArrayList<String> folderNames = new ArrayList<>();
        for (String folderId : folderIds) {
            folderNames.add(application.getImageByAlbum(folderId).get(0).getFolderName());
        }
        application.setSelectedFolderId(folderIds.isEmpty() ? "" : folderIds.get(0));

        picsAdapter = new PicsArrangeAdapter(this);
        RecyclerView rvPics = findViewById(R.id.rvPics);
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        rvPics.setAdapter(picsAdapter);

        Spinner spinnerFolder = findViewById(R.id.spinnerFolder);
        ArrayAdapter<String> folderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, folderNames);
        folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFolder.setAdapter(folderAdapter);
        spinnerFolder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                application.setSelectedFolderId(folderIds.get(position));
                picsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        selectedAdapter = new ImageEditAdapter(this);
        rvSelected = findViewById(R.id.rvSelected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSelected.setAdapter(selectedAdapter);
        // The strip refreshes itself after a removal; the grid's badges follow it.
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                picsAdapter.notifyDataSetChanged();
            }
        });

        picsAdapter.setOnItemClickListener((view, model) -> {
            selectedAdapter.notifyDataSetChanged();
            rvSelected.scrollToPosition(selectedAdapter.getItemCount() - 1);
        });

        selectedAdapter.setOnItemClickListener((view, model) -> {
            editPosition = (Integer) model;
            Intent intent = new Intent(this, PicEditActivity.class);
            intent.putExtra("selectedItem", editPosition);
            intent.putExtra("resultCode", RESULT_OK);
            startActivityForResult(intent, REQUEST_EDIT);
        });

        // Dragging a photo along the strip moves it one place per step.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                selectedAdapter.swap(from, to);
                markChanged(Math.min(from, to));
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(rvSelected);

        findViewById(R.id.btnNext).setOnClickListener(v -> {
            // A transition needs two photos.
            if (application.getSelectedImages().size() < 2) {
                Toast.makeText(this, R.string.picker_select_two, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, VideoEditActivity.class));
            }
        });
    }

    /**
     * Frames made before from the photo at position on are out of date: as ImageEditAdapter's
     * remove does, min_pos is lowered to the pair before it and isBreak set.
     */
    private void markChanged(int position) {
        application.min_pos = Math.min(application.min_pos, Math.max(0, position - 1));
        AppController.isBreak = true;
    }

    /**
     * Back from the editor the photo may have a new edited copy, or its original again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            markChanged(editPosition);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
