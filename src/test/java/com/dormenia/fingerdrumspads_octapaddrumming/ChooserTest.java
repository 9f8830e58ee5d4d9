package com.dormenia.fingerdrumspads_octapaddrumming;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    @Test
    public void menu() {
        Chooser c = Robolectric.buildActivity(Chooser.class).setup().get();
        ViewGroup g = (ViewGroup) c.layout;
        for (int i = 0; i < g.getChildCount(); i++) System.out.println(((Button) g.getChildAt(i)).getText());
    }
}
