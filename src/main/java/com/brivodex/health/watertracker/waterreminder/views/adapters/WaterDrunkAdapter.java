/*
 * Shows a list of logged drinks in a RecyclerView and lets the user edit or delete each one
 * through a dialog. Binding turns each record's stored quantity and drunk fraction into a rounded
 * figure in the current unit, and picks a picture from its shape code. Tapping a row builds a
 * dialog whose seek bar picks one of four fractions; OK writes the chosen fraction through the DAO
 * and the delete button removes the record. Both paths change the shared list, refresh every row
 * and then tell the listener.
 */
package com.brivodex.health.watertracker.waterreminder.views.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.WaterReminderApplication;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnWaterDrunkUpdateOrDelete;
import com.brivodex.health.watertracker.waterreminder.managers.ActivityControllerManager;
import com.brivodex.health.watertracker.waterreminder.models.DaoSession;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunk;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunkDao;

import java.util.List;

public class WaterDrunkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows; deletes and updates change it in place, and swapData replaces the
     * reference.
     */
    private List<WaterDrunk> waterDrunks;
    private Context context;
    /**
     * Called after each database write, with update() or delete().
     */
    private OnWaterDrunkUpdateOrDelete listener;

    private TextView waterUnitDialog;
    private TextView time;
    private ImageButton delete;
    private AppCompatEditText quantity;
    private SeekBar seekBar;

    /**
     * Only "ml" gives millilitres; any other value makes every figure show in ounces.
     */
    private String waterUnit;

    private DaoSession daoSession;
    private WaterDrunkDao waterDrunkDao;

    /**
     * Reads the DAO from the current activity's application, so an activity must be current and
     * its application must be WaterReminderApplication, or the cast fails.
     */
    public WaterDrunkAdapter(List<WaterDrunk> waterDrunks, Context context, OnWaterDrunkUpdateOrDelete listener,
                             String waterUnit) {
        this.waterDrunks = waterDrunks;
        this.context = context;
        this.listener = listener;
        this.waterUnit = waterUnit;

        daoSession = ((WaterReminderApplication) ActivityControllerManager.getInstance().getCurrentActivity().getApplication()).getDaoSession();
        waterDrunkDao = daoSession.getWaterDrunkDao();
    }

    /**
     * Rebinds every row against the new list.
     */
    public void swapData(List<WaterDrunk> waterDrunks) {
        this.waterDrunks = waterDrunks;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so all figures switch to the new unit.
     */
    public void updateWaterUnit(String waterUnit) {
        this.waterUnit = waterUnit;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_view1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Amount is the fraction of the stored quantity that was drunk
        float amount = waterDrunks.get(position).getAmount();
        // The stored quantity is read as a whole number of millilitres before the first space,
        // e.g. "250 ml" gives 250; a first token that is not an integer makes parseInt throw.
        int totalQuantity = Integer.parseInt(waterDrunks.get(position).getQuantity().split(" ")[0]);
        // Only the four fractions the seek bar can save are matched; any other amount leaves the
        // quantity text as it was.
        if (waterUnit.equals("ml")) {
            // With 250, this gives 250 / 3 = 83.3, shown as "83 ml"; 0.5 gives "125 ml" and 0.66
            // gives 500 / 3 = 166.7, shown as "167 ml".
            if (amount == 0.33f) {
                viewHolder.quantity.setText(String.valueOf(Math.round(totalQuantity / 3.0f)) + " ml");
            } else if (amount == 0.5f) {
                viewHolder.quantity.setText(String.valueOf(Math.round(totalQuantity / 2.0f)) + " ml");
            } else if (amount == 0.66f) {
                viewHolder.quantity.setText(String.valueOf(Math.round(totalQuantity * 2 / 3.0f)) + " ml");
            } else if (amount == 1.0f) {
                viewHolder.quantity.setText(String.valueOf(totalQuantity) + " ml");
            }
        } else {
            // 29.57 ml is about one US fluid ounce, so 250 ml gives 8.45 oz, and the full amount
            // shows "8 oz".
            float oz = totalQuantity / 29.57f;
            if (amount == 0.33f) {
                viewHolder.quantity.setText(String.valueOf(Math.round(oz / 3.0f) + " oz"));
            } else if (amount == 0.5f) {
                viewHolder.quantity.setText(String.valueOf(Math.round(oz / 2.0f) + " oz"));
            } else if (amount == 0.66f) {
                // The ounce figure is doubled and rounded before the division, so 8.45 oz gives 17
                // / 3 = 5.67, shown as "6 oz".
                viewHolder.quantity.setText(String.valueOf(Math.round(Math.round(oz * 2) / 3.0f) + " oz"));
            } else if (amount == 1.0f) {
                viewHolder.quantity.setText(String.valueOf(Math.round(oz / 1.0f) + " oz"));
            }
        }

        // Shape codes 1 to 7 each pick their own drawable; every other code, 0 and negatives
        // included, falls to shape8.
        if (waterDrunks.get(position).getShape() == 1) {
            viewHolder.shape.setImageResource(R.drawable.shape1);
        } else if (waterDrunks.get(position).getShape() == 2) {
            viewHolder.shape.setImageResource(R.drawable.shape2);
        } else if (waterDrunks.get(position).getShape() == 3) {
            viewHolder.shape.setImageResource(R.drawable.shape3);
        } else if (waterDrunks.get(position).getShape() == 4) {
            viewHolder.shape.setImageResource(R.drawable.shape4);
        } else if (waterDrunks.get(position).getShape() == 5) {
            viewHolder.shape.setImageResource(R.drawable.shape5);
        } else if (waterDrunks.get(position).getShape() == 6) {
            viewHolder.shape.setImageResource(R.drawable.shape6);
        } else if (waterDrunks.get(position).getShape() == 7) {
            viewHolder.shape.setImageResource(R.drawable.shape7);
        } else {
            viewHolder.shape.setImageResource(R.drawable.shape8);
        }

        viewHolder.time.setText(waterDrunks.get(position).getTime());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates and builds a fresh dialog, so its views come from that
                // dialog's own layout.
                AlertDialog.Builder alertDailogBuilder = new AlertDialog.Builder(context);
                final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_delete_water_drunk, null);
                alertDailogBuilder.setView(dialogView);
                alertDailogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Seek bar steps 1 to 4 map to the same amounts that onBindViewHolder
                        // recognises. The bar is this dialog's own, since another dialog may have
                        // been opened or closed since.
                        SeekBar dialogSeekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
                        // Progress 0 is never saved, because the change listener below moves it
                        // back to 1; with no match the amount stays as it was but is still
                        // written.
                        if (dialogSeekBar.getProgress() == 1) {
                            waterDrunks.get(position).setAmount(0.33f);
                        } else if (dialogSeekBar.getProgress() == 2) {
                            waterDrunks.get(position).setAmount(0.5f);
                        } else if (dialogSeekBar.getProgress() == 3) {
                            waterDrunks.get(position).setAmount(0.66f);
                        } else if (dialogSeekBar.getProgress() == 4) {
                            waterDrunks.get(position).setAmount(1.0f);
                        }
                        // The DAO is written before the listener is told.
                        updateWaterDrunk(position, waterDrunks.get(position));
                        // These fields belong to the last dialog opened, not to any row, and are
                        // shared by every dialog this adapter opens.
                        delete = null;
                        quantity = null;
                        seekBar = null;
                    }
                });
                alertDailogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        delete = null;
                        quantity = null;
                        seekBar = null;
                    }
                });
                // The window feature is requested on the created dialog and before show(), since a
                // title cannot be removed once the dialog is showing.
                final Dialog dialog = alertDailogBuilder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                time = (TextView) dialogView.findViewById(R.id.time);
                delete = (ImageButton) dialogView.findViewById(R.id.delete);
                quantity = (AppCompatEditText) dialogView.findViewById(R.id.quantity);
                seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
                waterUnitDialog = (TextView) dialogView.findViewById(R.id.waterUnit);
                // Closes the dialog first, then deletes the record captured at bind time.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        deleteWaterDrunk(waterDrunks.get(position));
                    }
                });
                // Presets the seek bar and text from the stored fraction, with the same rounding
                // as the row above, except that the 0.66 ounce case rounds only once: 250 ml gives
                // 16.91 / 3 = 5.64, shown as 6.
                int totalQuantity = Integer.parseInt(waterDrunks.get(position).getQuantity().split(" ")[0]);
                float oz = totalQuantity / 29.57f;
                // These presets run before the change listener is attached, so they do not set the
                // text twice.
                if (waterDrunks.get(position).getAmount() == 1.0f) {
                    seekBar.setProgress(4);
                    if (waterUnit.equals("ml")) {
                        quantity.setText(waterDrunks.get(position).getQuantity().split(" ")[0]);
                    } else {
                        quantity.setText(String.valueOf(Math.round(oz / 1.0f)));
                    }
                } else if (waterDrunks.get(position).getAmount() == 0.66f) {
                    seekBar.setProgress(3);
                    if (waterUnit.equals("ml")) {
                        quantity.setText(String.valueOf(Math.round(totalQuantity * 2 / 3.0f)));
                    } else {
                        quantity.setText(String.valueOf(Math.round((oz * 2) / 3.0f)));
                    }
                } else if (waterDrunks.get(position).getAmount() == 0.5f) {
                    seekBar.setProgress(2);
                    if (waterUnit.equals("ml")) {
                        quantity.setText(String.valueOf(Math.round(totalQuantity / 2.0f)));
                    } else {
                        quantity.setText(String.valueOf(Math.round(oz / 2.0f)));
                    }
                } else if (waterDrunks.get(position).getAmount() == 0.33f) {
                    seekBar.setProgress(1);
                    if (waterUnit.equals("ml")) {
                        quantity.setText(String.valueOf(Math.round(totalQuantity / 3.0f)));
                    } else {
                        quantity.setText(String.valueOf(Math.round(oz / 3.0f)));
                    }
                }
                waterUnitDialog.setText(waterUnit);
                time.setText(waterDrunks.get(position).getTime());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Looks the text field up in this dialog's view, not through the shared
                        // field, which a later dialog may have replaced or a button may have
                        // cleared.
                        AppCompatEditText quantity = (AppCompatEditText) dialogView.findViewById(R.id.quantity);
                        int totalQuantity = Integer.parseInt(waterDrunks.get(position).getQuantity().split(" ")[0]);
                        float oz = totalQuantity / 29.57f;
                        // Step 0 is not allowed: moving to 0 sets the bar back to 1, which fires
                        // this callback again with progress 1 and fills in the one-third figure.
                        if (progress <= 1) {
                            seekBar.setProgress(1);
                            if (waterUnit.equals("ml")) {
                                quantity.setText(String.valueOf(Math.round(totalQuantity / 3.0f)));
                            } else {
                                quantity.setText(String.valueOf(Math.round(oz / 3.0f)));
                            }
                        } else if (progress == 2) {
                            if (waterUnit.equals("ml")) {
                                quantity.setText(String.valueOf(Math.round(totalQuantity / 2.0f)));
                            } else {
                                quantity.setText(String.valueOf(Math.round(oz / 2.0f)));
                            }
                        } else if (progress == 3) {
                            if (waterUnit.equals("ml")) {
                                quantity.setText(String.valueOf(Math.round(totalQuantity * 2 / 3.0f)));
                            } else {
                                quantity.setText(String.valueOf(Math.round((oz * 2) / 3.0f)));
                            }
                        } else if (progress == 4) {
                            // In millilitres the stored figure is shown as it is, with no
                            // rounding, the same as the preset.
                            if (waterUnit.equals("ml")) {
                                quantity.setText(waterDrunks.get(position).getQuantity().split(" ")[0]);
                            } else {
                                quantity.setText(String.valueOf(Math.round(oz / 1.0f)));
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Copies the window's attributes and widens the dialog to the screen width with
                // its height fitting the content; this is done on the created dialog just before
                // it is shown.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.show();
            }
        });
    }

    /**
     * Clears text and image so a reused row shows no old record before it is bound again.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((ViewHolder) holder).time.setText(null);
        ((ViewHolder) holder).quantity.setText(null);
        ((ViewHolder) holder).shape.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return waterDrunks.size();
    }

    /**
     * Row views; quantity is a plain TextView here, while the dialog's field of the same id is an
     * edit field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView shape;
        public TextView quantity;
        public TextView time;

        public ViewHolder(View view) {
            super(view);
            shape = (ImageView) view.findViewById(R.id.shape);
            quantity = (TextView) view.findViewById(R.id.quantity);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    /**
     * Removes the record from the database first, then from the list by object match, then rebinds
     * and notifies; the record the row captured at bind time is the one removed.
     */
    private void deleteWaterDrunk(WaterDrunk waterDrunk) {
        waterDrunkDao.delete(waterDrunk);
        waterDrunks.remove(waterDrunk);
        notifyDataSetChanged();
        listener.delete();
    }

    /**
     * Writes the changed record, puts the same object back at its bind-time position, then rebinds
     * all rows so the row shows the new fraction.
     */
    private void updateWaterDrunk(int position, WaterDrunk waterDrunk) {
        waterDrunkDao.update(waterDrunk);
        waterDrunks.set(position, waterDrunk);
        notifyDataSetChanged();
        listener.update();
    }

}
