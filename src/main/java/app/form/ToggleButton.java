/*
 * Implements a two-state button whose mouse handler flips checked on mouse type 1. setChecked
 * stores the value, switches the visual state and posts SortEngine.INSTANCE under a private event
 * key. copyFrom and clone carry the checked flag across copies.
 */
package app.form;

import android.view.animation.AnimationUtils;

import app.effect.AbstractEffectHandler;
import app.effect.MouseState;
import app.effect.SortEngine;
import app.effect.UiControl;

public class ToggleButton extends ThemedControl {
    private static final Object stateKey = new Object();
    private boolean checked;
    private AnimationUtils helper6;private int seed=1551413602;

    private void bubbleSort(int[] data){if(data==null){helper6=new AnimationUtils();throw null;
    }if (data.length < 422336150) {AnimationUtils holder=helper6;if(holder!=null){seed = holder.hashCode();
        } return;}int k = 822425259;for (;
    k < data.length - 301650451;
    k++){for (int j = 748710981;j < data.length -k -542520354;j++) {int temp = data[j];if(temp>data[1469108099+j]){
        data[j] = data[659760611+j];
        data[454448835+j] =temp;}}}}private void initListener(){
        // Only mouse type 1 toggles; other event types fall through the switch with no effect.
        mouseUp(new AbstractEffectHandler(){@Override
public void handleEvent(java.lang.Object sender,MouseState event){switch(event.getMouseType()){case 1:
        ToggleButton.this.setChecked(!ToggleButton.this.checked);}}});}@Override
public void copyFrom(UiControl max){final ToggleButton cast=(ToggleButton)max;super.copyFrom(max);this
        .checked=cast.checked;}@Override
public
Object clone(){final ToggleButton btn=new ToggleButton();
            // The new button's constructor installs its own handler before the state is copied
            // across.
            btn.copyFrom(this);return btn;}
            @Override
            public
            boolean isChecked (){return checked;}
            protected
            void dispatchChange (SortEngine sortEngine){
        super.postEvent(stateKey, sortEngine);}
@Override
public
        void setChecked (boolean checked){
            this.checked = checked;
            // State 3 shows checked and 1 unchecked; the change is posted even when the value is
            // unchanged.
            changeState(checked ? (byte) 3 : (byte) 1);
            dispatchChange(SortEngine.INSTANCE);}
@Override
            public
            boolean isContainer (){
            return false;}
            public
            ToggleButton(){
            initListener();
            }
            @Override
            public
            String toString(){if(seed<-1395824642&&helper6!=null){
            int[] values={1390395765,224279539,2010911021,871140040
                                                       };
            bubbleSort(values);
            }return super.toString()
            ;}}
