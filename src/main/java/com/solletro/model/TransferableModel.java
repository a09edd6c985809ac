/*
 * Drag-and-drop payload that carries a model together with the Reorderable tied to the drag. It
 * always hands itself over as the transfer data, so the receiver reads both values through the
 * getters.
 */
package com.solletro.model;

import com.solletro.model.data.ModelBase;
import com.solletro.ui.dnd.Reorderable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
@Getter
public class TransferableModel<M extends ModelBase> implements Transferable {

    private M dataModel;

    private Reorderable<M> reverseDropAction;

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{createDataFlavor()};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Accepts only flavors whose representation class is this object's runtime class, which is
        // the single flavor that createDataFlavor advertises.
        return flavor.getRepresentationClass().equals(this.getClass());
    }

    @Override
    public @NotNull Object getTransferData(DataFlavor flavor) {
        // The flavor argument is not checked; the same object is returned for any flavor.
        return this;
    }

    private DataFlavor createDataFlavor() {
        return new DataFlavor(this.getClass(), "DataModel");
    }
}
