/*
 * Extends ProgressMonitor with protected helpers that queue value, maximum and note changes onto
 * the Swing event thread through invokeLater, instead of applying them on the calling thread. Each
 * helper returns at once, and the queued changes run later in the order they were queued.
 */
package com.zenvotro.addresstoolsharedlet;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * MyProgressMonitor uses the invokeLater mechanism
 * to update progressMonitor in a safe way
 * */
public class MyProgressMonitor extends ProgressMonitor {

  public MyProgressMonitor(Component parentComponent,Object message,
               String note,int min,int max) {
    super(parentComponent,message,note,min,max);
  }

  protected void setProgressValue(int value) {
    // The argument is copied into a final local so the anonymous Runnable can capture it; the next
    // two methods follow the same pattern.
    final int progressValue = value;
    Runnable runner = new Runnable() {
      public void run() {
        setProgress(progressValue);
      }
    };
    SwingUtilities.invokeLater(runner);
  }
  protected void setProgressMaximum(int value) {
    final int progressMaximum = value;
    Runnable runner = new Runnable() {
      public void run() {
        setMaximum(progressMaximum);
      }
    };
    SwingUtilities.invokeLater(runner);
  }
  protected void setProgressString(String string) {
    final String progressString = string;
    Runnable runner = new Runnable() {
      public void run() {
        setNote(progressString);
      }
    };
    SwingUtilities.invokeLater(runner);
  }


}
