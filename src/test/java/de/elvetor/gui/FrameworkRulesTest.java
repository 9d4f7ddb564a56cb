/*
 * Exercises the GUI framework end to end: it loads a test GUI definition from the classpath, opens
 * its initial dialog, and the tests press real buttons in the resulting windows. The pressed
 * buttons run Recorder or Probe, which append strings to the shared results list. lastResult waits
 * for the oldest entry and removes it, so each test consumes its results in the order they were
 * produced. Recorder's question, input and child dialogs all hand a QuestionBoxResult back to its
 * dialogClosed.
 */
package de.elvetor.gui;

import de.elvetor.gui.controller.base.Controller;
import de.elvetor.gui.controller.base.DialogController;
import de.elvetor.gui.controller.base.DialogControllerDelegate;
import de.elvetor.gui.controller.base.GuiDelegateOperation;
import de.elvetor.gui.controller.base.GuiOperation;
import de.elvetor.gui.controller.base.ModuleGroup;
import de.elvetor.gui.controller.base.QuestionBoxResult;
import de.elvetor.gui.guidef.Application;
import de.elvetor.gui.guidef.ControllerBuilder;
import de.elvetor.gui.view.fx.FxViewFactory;
import de.elvetor.models.tree.Model;
import de.elvetor.qnames.QName;
import de.elvetor.service.base.ParameterList;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static de.elvetor.gui.FxTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules of the GUI framework the handlers rest on, through the real builder, dialogs and
 * popups.
 */
class FrameworkRulesTest {

  /**
   * The operations write to this list and lastResult drains it; all access happens on the JavaFX
   * thread, because the handlers run there and the tests read the list through onFx and waitFor.
   */
  static final List<Object> results = new ArrayList<>();
  static Stage rules;

  /** Runs what the pressed button's ID asks for and records every result it gets back. */
  public static class Recorder extends GuiOperation {
    public void execute( QName eventID, Controller sourceCtrl, Model dataContext ) {
      // Event ID ask opens a question box titled Q and enter opens an input box titled I; every
      // other event ID opens the child dialog titled Child.
      switch (eventID.getName()) {
        case "ask":
          showQuestion( sourceCtrl, "Q", "Go on?", "Yes", "No", "Cancel" );
          break;
        case "enter":
          showInput( sourceCtrl, "I", "Name?", "proposed", "OK", "Cancel" );
          break;
        default:
          openChildDialog( sourceCtrl, GuiOperation.NAMESPACE.getQName( "child" ), "Child", null );
      }
    }

    public void dialogClosed( DialogController parentDlgCtrl, boolean resultOK, ParameterList resultList ) {
      // The cast requires every dialog this operation opens to return a QuestionBoxResult; when No
      // is pressed in the question box, the recorded text is Q/no/null/false.
      QuestionBoxResult result = (QuestionBoxResult) resultList;
      results.add( result.getTitle() + "/" + result.getSelectedButton().getName() + "/" + result.getInputValue() + "/" + resultOK );
    }
  }

  public static class ChildDelegate implements DialogControllerDelegate<ParameterList, QuestionBoxResult> {
    public Model initializeDialog( DialogController dlgCtrl, ParameterList parameterList ) {
      return null;
    }
    public void dialogCreated( DialogController dlgCtrl ) { }
    public void dialogBindingsInitialized( DialogController dlgCtrl ) { }
    public void dialogShowing( DialogController dlgCtrl ) { }
    public void backPressed( DialogController dlgCtrl ) {
      dlgCtrl.close( false );
    }
    /**
     * Returns the same result whatever ok is; the result reaches Recorder.dialogClosed of the
     * opener and is recorded as child/yes/from child/true.
     */
    public QuestionBoxResult dialogClosing( DialogController dlgCtrl, boolean ok ) {
      return new QuestionBoxResult( "child", QuestionBoxResult.YES_OK, "from child" );
    }
    public void dialogClosed( DialogController dlgCtrl, boolean resultOK, ParameterList resultList ) { }
    public void popupClosed( ModuleGroup oldModuleGroup ) { }
  }

  public static class Probe extends GuiDelegateOperation<ChildDelegate> {
    protected void execute( QName eventID, ChildDelegate delegate, Controller sourceCtrl, Model dataContext ) {
      // Records delegate only when the delegate passed in is the very object held by the source
      // controller's dialog controller.
      results.add( delegate == sourceCtrl.getDialogController().getDelegate() ? "delegate" : "other" );
    }
  }

  @BeforeAll
  static void openRules() throws Exception {
    FxTestSupport.startApp();
    runFx( () -> {
      // Checked exceptions are wrapped because the Runnable cannot throw them; onFx then hands the
      // failure back, so the setup fails.
      try (InputStream in = FrameworkRulesTest.class.getResourceAsStream( "/gui/test-gui.xml" )) {
        Application gui = ControllerBuilder.loadApplication( in );
        new ControllerBuilder( gui, new FxViewFactory() ).openDialog( gui.getInitialDialog(), null, null, null, null, null );
      }
      catch (Exception ex) {
        throw new RuntimeException( ex );
      }
    } );
    rules = window( "rules" );
  }

  private static Object lastResult() throws Exception {
    waitFor( "a result", () -> !results.isEmpty() );
    return onFx( () -> results.remove( 0 ) );
  }

  @Test
  void questionAnswerReachesTheAskingOperation() throws Exception {
    press( rules, "ask" );
    press( window( "Q" ), "no" );
    assertEquals( "Q/no/null/false", lastResult() );
    press( rules, "ask" );
    press( window( "Q" ), "yes" );
    assertEquals( "Q/yes/null/true", lastResult() );
  }

  @Test
  void inputBoxReturnsTheTypedValue() throws Exception {
    press( rules, "enter" );
    Stage input = window( "I" );
    type( input, "input", "typed" );
    press( input, "yes" );
    assertEquals( "I/yes/typed/true", lastResult() );
  }

  @Test
  void childDialogResultReturnsToTheOpenerAndItsOperationsGetTheDelegate() throws Exception {
    press( rules, "openChild" );
    Stage child = window( "Child" );
    press( child, "probe" );
    assertEquals( "delegate", lastResult() );
    press( child, "done" );
    assertEquals( "child/yes/from child/true", lastResult() );
    waitFor( "child closed", () -> !child.isShowing() );
  }
}
