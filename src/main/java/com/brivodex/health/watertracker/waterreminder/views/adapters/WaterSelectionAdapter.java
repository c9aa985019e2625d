/*
 * Shows the stored water-serving presets in a RecyclerView inside a popup, with one extra first
 * row for creating a new preset. The constructor loads every preset from the DAO, newest id first,
 * and adapter row n shows list entry n-1. Tapping or checking a preset row writes a selected flag
 * to every preset, tells the listener, closes the parent popup and rebinds. The create row and a
 * custom row's edit button open a second popup whose shape images share the fields shape1 to
 * shape8 and selected through onClick. That popup's save button inserts or updates a preset with
 * the typed quantity and the last picked shape.
 */
package com.brivodex.health.watertracker.waterreminder.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.WaterReminderApplication;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnWaterSelectedListener;
import com.brivodex.health.watertracker.waterreminder.managers.ActivityControllerManager;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.models.DaoSession;
import com.brivodex.health.watertracker.waterreminder.models.WaterSelection;
import com.brivodex.health.watertracker.waterreminder.models.WaterSelectionDao;

import java.util.List;

/**
 * Implements View.OnClickListener so the eight shape images in the custom popup can share the
 * single handler onClick below.
 */
public class WaterSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The popup that hosts this list. It is dismissed when the custom popup opens, on edit, and
     * after any selection.
     */
    private PopupWindow parentPopupWindow;
    private RecyclerView parentRecyclerView;
    private OnWaterSelectedListener waterSelectedListener;
    private DaoSession daoSession;
    private WaterSelectionDao waterSelectionDao;
    private List<WaterSelection> waterSelections;
    /**
     * shape1 to shape8, quantity and save are bound again each time
     * showCustomWaterSelectionPopupWindow runs. They therefore always refer to the most recently
     * opened custom popup, which is what onClick and the save listener act on.
     */
    private ImageView shape1;
    private ImageView shape2;
    private ImageView shape3;
    private ImageView shape4;
    private ImageView shape5;
    private ImageView shape6;
    private ImageView shape7;
    private ImageView shape8;
    private AppCompatEditText quantity;
    private Button save;
    /**
     * Holds the custom popup and is replaced by a new PopupWindow on each open.
     */
    public PopupWindow popupWindow;
    /**
     * Shape number 1 to 8 picked in the custom popup. It is set when the popup opens, changed by
     * onClick and read by the save listener.
     */
    private int selected;
    /**
     * Read once here. "ml" shows the stored text as is, and any other value converts it to ounces
     * in onBindViewHolder.
     */
    private String waterUnit;

    public WaterSelectionAdapter(PopupWindow parentPopupWindow, RecyclerView parentRecyclerView, OnWaterSelectedListener waterSelectedListener) {
        this.parentPopupWindow = parentPopupWindow;
        this.parentRecyclerView = parentRecyclerView;
        this.waterSelectedListener = waterSelectedListener;
        waterUnit = ProfileManager.getInstance().getWaterUnit();
        // Needs an activity to be current in ActivityControllerManager at construction time,
        // because the DaoSession is reached through that activity's Application.
        daoSession = ((WaterReminderApplication) ActivityControllerManager.getInstance().getCurrentActivity().getApplication()).getDaoSession();
        waterSelectionDao = daoSession.getWaterSelectionDao();
        // This list is held in memory and shrinks on delete. Every list index used below is the
        // adapter position minus one, because position 0 is the create row.
        waterSelections = waterSelectionDao.queryBuilder().orderDesc(WaterSelectionDao.Properties.Id).list();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown type, but getItemViewType only ever returns 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_water_selection_view1, parent, false);
                viewHolder = new ViewHolder1(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_water_selection_view2, parent, false);
                viewHolder = new ViewHolder2(view2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                final ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                // The whole row and its create button both open the custom popup with null, which
                // puts it in create mode.
                viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomWaterSelectionPopupWindow(null);
                    }
                });
                viewHolder1.create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomWaterSelectionPopupWindow(null);
                    }
                });
                break;
            case 2:
                final ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                // Stored quantities look like "250 ml". In ounce mode the number before the space
                // is divided by 29.57 ml per fluid ounce and rounded, so "250 ml" gives 250 /
                // 29.57 ≈ 8.45, shown as "8 oz".
                if (waterUnit.equals("ml"))
                    viewHolder2.quantity.setText(waterSelections.get(position - 1).getQuantity());
                else
                    viewHolder2.quantity.setText(String.valueOf(Math.round(Float.parseFloat(waterSelections.get(position - 1).getQuantity().split(" ")[0]) / 29.57f)) + " oz");
                // Shapes 1 to 7 get their own drawable. Any other stored value, 8 included, falls
                // through to shape8.
                if (waterSelections.get(position - 1).getShape() == 1)
                    viewHolder2.shape.setImageResource(R.drawable.shape1);
                else if (waterSelections.get(position - 1).getShape() == 2)
                    viewHolder2.shape.setImageResource(R.drawable.shape2);
                else if (waterSelections.get(position - 1).getShape() == 3)
                    viewHolder2.shape.setImageResource(R.drawable.shape3);
                else if (waterSelections.get(position - 1).getShape() == 4)
                    viewHolder2.shape.setImageResource(R.drawable.shape4);
                else if (waterSelections.get(position - 1).getShape() == 5)
                    viewHolder2.shape.setImageResource(R.drawable.shape5);
                else if (waterSelections.get(position - 1).getShape() == 6)
                    viewHolder2.shape.setImageResource(R.drawable.shape6);
                else if (waterSelections.get(position - 1).getShape() == 7)
                    viewHolder2.shape.setImageResource(R.drawable.shape7);
                else
                    viewHolder2.shape.setImageResource(R.drawable.shape8);
                // Only presets whose type is "Custom" get edit and delete. The else branch hides
                // both buttons again, which matters when a holder that showed a custom row is
                // reused for another preset.
                if (waterSelections.get(position - 1).getType().equals("Custom")) {
                    viewHolder2.edit.setVisibility(View.VISIBLE);
                    viewHolder2.edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            parentPopupWindow.dismiss();
                            // Opens the custom popup in edit mode, prefilled from this preset.
                            showCustomWaterSelectionPopupWindow(waterSelections.get(position - 1));
                        }
                    });
                    viewHolder2.delete.setVisibility(View.VISIBLE);
                    viewHolder2.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The in-memory object is still in the list here, so its selected flag
                            // can be read after the row is deleted.
                            waterSelectionDao.delete(waterSelections.get(position - 1));
                            // The first entry that stays takes over the selection.
                            if (waterSelections.get(position - 1).isSelected())
                                updateSelection(position - 1 == 0 ? 1 : 0);
                            waterSelections.remove(position - 1);
                            // Rebinding every row rebuilds the listeners, so the positions
                            // captured in them match the shortened list.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    viewHolder2.edit.setVisibility(View.GONE);
                    viewHolder2.delete.setVisibility(View.GONE);
                }
                if (waterSelections.get(position - 1).isSelected()) {
                    // The listener is cleared before setChecked. Otherwise checking a reused
                    // holder would fire the listener left from its previous row and call
                    // updateSelection for that row.
                    viewHolder2.selected.setOnCheckedChangeListener(null);
                    viewHolder2.selected.setChecked(true);
                } else {
                    viewHolder2.selected.setOnCheckedChangeListener(null);
                    viewHolder2.selected.setChecked(false);
                }
                // Only a change to checked triggers a selection. Unchecks, such as the one in
                // onViewRecycled, do nothing.
                viewHolder2.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            updateSelection(position - 1);
                    }
                });
                // Tapping anywhere on the row selects it, the same as checking its radio button.
                viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(position - 1);
                    }
                });
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only preset rows have content to clear. setChecked(false) may reach the attached
        // listener, but an uncheck does nothing there.
        switch (holder.getItemViewType()) {
            case 2:
                ((ViewHolder2) holder).quantity.setText(null);
                ((ViewHolder2) holder).shape.setImageDrawable(null);
                ((ViewHolder2) holder).selected.setChecked(false);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the create row and every later position is a preset row.
        int viewType = 2;
        if (position == 0)
            viewType = 1;
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the create row, so an empty list still shows one row.
        return waterSelections.size() + 1;
    }

    /**
     * Sets true on exactly the entry at the given index and false on all the others, saving each
     * one through the DAO. An index outside the list clears every flag. It then notifies the
     * listener, closes the parent popup and rebinds the rows.
     */
    private void updateSelection(int position) {
        for (int i = 0; i < waterSelections.size(); i++) {
            if (i == position)
                waterSelections.get(i).setSelected(true);
            else
                waterSelections.get(i).setSelected(false);
            waterSelectionDao.update(waterSelections.get(i));
        }
        waterSelectedListener.onWaterSelected();
        parentPopupWindow.dismiss();
        notifyDataSetChanged();
    }

    /**
     * A null argument means create mode, and a preset means edit mode. Any exception thrown during
     * setup is caught and printed, so the popup may be left partly set up.
     */
    private void showCustomWaterSelectionPopupWindow(final WaterSelection waterSelection) {
        try {
            parentPopupWindow.dismiss();
            LayoutInflater inflater = (LayoutInflater) ActivityControllerManager.getInstance().getCurrentActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_custom_water_selection, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The background drawable is set together with outside-touchable so that touches
            // outside the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(parentPopupWindow.getContentView(), Gravity.BOTTOM, 0, 0);
            // Setting a click listener, even null, makes the root layout clickable, so taps on its
            // background are consumed without any action.
            view.findViewById(R.id.parentLayout).setOnClickListener(null);
            quantity = (AppCompatEditText) view.findViewById(R.id.quantity);
            save = (Button) view.findViewById(R.id.save);
            shape1 = (ImageView) view.findViewById(R.id.shape1);
            shape2 = (ImageView) view.findViewById(R.id.shape2);
            shape3 = (ImageView) view.findViewById(R.id.shape3);
            shape4 = (ImageView) view.findViewById(R.id.shape4);
            shape5 = (ImageView) view.findViewById(R.id.shape5);
            shape6 = (ImageView) view.findViewById(R.id.shape6);
            shape7 = (ImageView) view.findViewById(R.id.shape7);
            shape8 = (ImageView) view.findViewById(R.id.shape8);
            shape1.setOnClickListener(this);
            shape2.setOnClickListener(this);
            shape3.setOnClickListener(this);
            shape4.setOnClickListener(this);
            shape5.setOnClickListener(this);
            shape6.setOnClickListener(this);
            shape7.setOnClickListener(this);
            shape8.setOnClickListener(this);
            if (waterSelection != null)
                quantity.setText(waterSelection.getQuantity().split(" ")[0]);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is ignored and the popup stays open. Any non-empty text is
                    // stored as typed, followed by " ml".
                    if (!quantity.getText().toString().isEmpty()) {
                        if (waterSelection == null) {
                            WaterSelection waterSelection1 = new WaterSelection();
                            waterSelection1.setType("Custom");
                            waterSelection1.setQuantity(quantity.getText().toString() + " ml");
                            // selected holds whichever shape was tapped last, or the initial one
                            // set below.
                            waterSelection1.setShape(selected);
                            waterSelectionDao.insert(waterSelection1);
                        } else {
                            waterSelection.setQuantity(quantity.getText().toString() + " ml");
                            waterSelection.setShape(selected);
                            waterSelectionDao.update(waterSelection);
                        }
                        popupWindow.dismiss();
                    }
                }
            });
            // Sets the starting highlight. Create mode starts on shape 1. Edit mode highlights the
            // stored shape, with values outside 1 to 7 mapped to 8, the same mapping
            // onBindViewHolder uses for the row image.
            if (waterSelection == null) {
                selected = 1;
                shape1.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 1) {
                selected = 1;
                shape1.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 2) {
                selected = 2;
                shape2.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 3) {
                selected = 3;
                shape3.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 4) {
                selected = 4;
                shape4.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 5) {
                selected = 5;
                shape5.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 6) {
                selected = 6;
                shape6.setBackgroundColor(Color.LTGRAY);
            } else if (waterSelection.getShape() == 7) {
                selected = 7;
                shape7.setBackgroundColor(Color.LTGRAY);
            } else {
                selected = 8;
                shape8.setBackgroundColor(Color.LTGRAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The save button has its own listener, so in practice only the shape images reach this
        // method. They are all reset to white, and then the tapped one is highlighted and recorded
        // in selected.
        if (v.getId() != R.id.save) {
            shape1.setBackgroundColor(Color.WHITE);
            shape2.setBackgroundColor(Color.WHITE);
            shape3.setBackgroundColor(Color.WHITE);
            shape4.setBackgroundColor(Color.WHITE);
            shape5.setBackgroundColor(Color.WHITE);
            shape6.setBackgroundColor(Color.WHITE);
            shape7.setBackgroundColor(Color.WHITE);
            shape8.setBackgroundColor(Color.WHITE);
        }
        switch (v.getId()) {
            case R.id.shape1:
                selected = 1;
                shape1.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape2:
                selected = 2;
                shape2.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape3:
                selected = 3;
                shape3.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape4:
                selected = 4;
                shape4.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape5:
                selected = 5;
                shape5.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape6:
                selected = 6;
                shape6.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape7:
                selected = 7;
                shape7.setBackgroundColor(Color.LTGRAY);
                break;
            case R.id.shape8:
                selected = 8;
                shape8.setBackgroundColor(Color.LTGRAY);
                break;
        }
    }

    /**
     * Holder for the create row, position 0, which holds the floating create button.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        public FloatingActionButton create;

        public ViewHolder1(View itemView) {
            super(itemView);
            create = (FloatingActionButton) itemView.findViewById(R.id.create);
        }
    }

    /**
     * Holder for a preset row: its image, quantity text, selection radio button, and the edit and
     * delete buttons shown only for custom presets.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        public ImageView shape;
        public TextView quantity;
        public RadioButton selected;
        public ImageButton edit;
        public ImageButton delete;

        public ViewHolder2(View itemView) {
            super(itemView);
            shape = (ImageView) itemView.findViewById(R.id.shape);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            selected = (RadioButton) itemView.findViewById(R.id.selected);
            edit = (ImageButton) itemView.findViewById(R.id.edit);
            delete = (ImageButton) itemView.findViewById(R.id.delete);
        }
    }
}
