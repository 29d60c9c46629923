/*
 * Shows a card's action menu as an asynchronous list dialog and applies the chosen action to the
 * currently loaded list or deck through the common module. performCardAction builds a
 * ResumableSub_CardPopUpActions state machine and runs it until its first dialog. Each dialog
 * result later resumes it at a capture state, which stores the value and jumps back into the flow.
 * The menu depends on the tab id and on starter's current list and deck names, and row positions
 * recorded while building it decide what a picked index means. At the end it shows a toast if an
 * action ran and writes whether the card was removed into the caller's by-reference boolean.
 */
package uk.co.lanvevan.dragonball;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;


import java.lang.reflect.Method;
import java.util.HashMap;

public class clspopupactions
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator
{

    /**
     * Sub lookup table shared by all instances; it is filled on the first innerInitialize and
     * handed to each later BA.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Module references the state machine reaches through parent (starter, common, main); they
     * start null in this class.
     */
    public Common commonKeywords = null;
    public main main = null;
    public dbutils dbUtils = null;
    public actcardview cardView = null;
    public actbackup backup = null;
    public actfiltermenu filterMenu = null;
    public common common = null;
    public starter starter = null;
    public actsearch search = null;
    public statemanager stateManager = null;

    /**
     * Creates this instance's BA only once, loading the shared sub table the first time any
     * instance initializes. It then runs class_globals, by reflection in shell mode and otherwise
     * as a raised event.
     */
    private void innerInitialize(BA _ba) throws Exception
    {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.dragonball.clspopupactions");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", clspopupactions.class).invoke(this, new Object[] {
                null
            });
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * The first resume runs synchronously up to the first dialog and then returns, so the wrapper
     * is handed back while the menu is still open. _removedcard is written only in the final
     * state, so read it after the wrapped sub completes.
     */
    public Common.ResumableSubWrapper performCardAction(String _cardnumber, String _cardname, String _tabid, common._byrefboolean _removedcard) throws Exception {
        ResumableSub_CardPopUpActions rsub = new ResumableSub_CardPopUpActions(this, _cardnumber, _cardname, _tabid, _removedcard);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    /**
     * Every local of the sub lives in a field, so its value survives the returns made while a
     * dialog is open.
     */
    public static class ResumableSub_CardPopUpActions extends BA.ResumableSub {
        public ResumableSub_CardPopUpActions(clspopupactions parent,String _cardnumber,String _cardname,String _tabid,common._byrefboolean _removedcard) {
            this.parent = parent;
            this._cardnumber = _cardnumber;
            this._cardname = _cardname;
            this._tabid = _tabid;
            this._removedcard = _removedcard;
        }
        clspopupactions parent;
        String _cardnumber;
        String _cardname;
        String _tabid;
        common._byrefboolean _removedcard;
        /**
         * Indexes of informational rows; picking one of them does nothing.
         */
        List _ignore = null;
        /**
         * Row indexes of CANCEL, Remove and Change Card Quantity; the last two are set only on the
         * fav and deck tabs.
         */
        int _poscancel = 0;
        int _posremove = 0;
        int _posqty = 0;
        int _pos = 0;
        /**
         * First row of each Add 1..4 block, or -1 when that block was not added; used on the card
         * tab to turn a picked index into a quantity.
         */
        int _posfavaddstart = 0;
        int _posdeckaddstart = 0;
        int _addqty = 0;
        /**
         * Copied into _removedcard in the final state.
         */
        boolean _cardremoved = false;
        /**
         * Stays empty unless an action ran; a non-empty value is shown as a toast at the end.
         */
        String _toastmsg = "";
        List _items = null;
        int _p = 0;
        /**
         * Async handle returned by a dialog and passed to WaitFor.
         */
        Object _sf = null;
        InputDialog.NumberDialog _qtydialog = null;
        int _count = 0;
        int _oldcount = 0;
        /**
         * OK or cancel result of the quantity dialog, stored by capture states 168 and 170.
         */
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // Each case is one step of the sub; after a dialog the sub returns and resumes at states 166 to 170.
            while (true) {
                switch (state) {
                    case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_ignore = new List();
_poscancel = 0;
_posremove = 0;
_posqty = 0;
_pos = 0;
_posfavaddstart = 0;
_posdeckaddstart = 0;
_addqty = 0;
_cardremoved = false;
_toastmsg = "";
_ignore.Initialize();
_items = new List();
_items.Initialize();
_pos = 0;
// -1 marks a block as absent; the card tab's default branch checks for > -1 before using it.
_posfavaddstart = -1;
_posdeckaddstart = -1;
break;

case 1:
// Pick the menu for the tab the card was opened from
this.state = 162;
// An unknown tab id leaves state 162, so no menu is shown and the sub ends with the card not
// removed.
if (_tabid.equals("card")) {
this.state = 3;
} else if (_tabid.equals("fav")) {
this.state = 59;
} else if (_tabid.equals("deck")) {
this.state = 111;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 11;
// Card tab, list section: with no list loaded, or the card already in it, one ignored row is
// added. Otherwise four add rows start at _pos, and _pos advances so the deck section follows
// them.
if ((parent.starter._favname).equals("")) { 
this.state = 6;
}else if(parent.common.isCardInFav(ba,_cardnumber,parent.starter._favname)) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 6:
this.state = 11;
_items.Add((Object)("Can not add to List - No List is loaded"));
_ignore.Add((Object)(_pos));
_pos = (int) (_pos+1);
break;

case 8:
this.state = 11;
_items.Add((Object)("Already In List '"+parent.starter._favname+"'"));
_ignore.Add((Object)(_pos));
_pos = (int) (_pos+1);
break;

case 10:
this.state = 11;
_posfavaddstart = _pos;
_items.Add((Object)("Add 1 To List '"+parent.starter._favname+"'"));
_items.Add((Object)("Add 2 To List '"+parent.starter._favname+"'"));
_items.Add((Object)("Add 3 To List '"+parent.starter._favname+"'"));
_items.Add((Object)("Add 4 To List '"+parent.starter._favname+"'"));
_pos = (int) (_pos+4);
break;

case 11:
this.state = 18;
// Same three cases for the deck, continuing from _pos. Example: no list loaded (row 0 ignored) and
// a deck loaded give deck rows 1..4 and CANCEL at 5.
if ((parent.starter._deckname).equals("")) { 
this.state = 13;
}else if(parent.common.isCardInDeck(ba,_cardnumber,parent.starter._deckname)) { 
this.state = 15;
}else {
this.state = 17;
}
break;

case 13:
this.state = 18;
_items.Add((Object)("Can not add to Deck - No Deck is loaded"));
_ignore.Add((Object)(_pos));
_pos = (int) (_pos+1);
break;

case 15:
this.state = 18;
_items.Add((Object)("Already In Deck '"+parent.starter._deckname+"'"));
_ignore.Add((Object)(_pos));
_pos = (int) (_pos+1);
break;

case 17:
this.state = 18;
_posdeckaddstart = _pos;
_items.Add((Object)("Add 1 To Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Add 2 To Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Add 3 To Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Add 4 To Deck '"+parent.starter._deckname+"'"));
_pos = (int) (_pos+4);
break;

case 18:
this.state = 19;
// CANCEL is always the last row, and its index is also passed as the list's checked item.
_poscancel = (int) (_pos);
_items.Add((Object)("CANCEL"));
_p = 0;
_sf = new Object();
_sf = Common.InputListAsync(_items,BA.ObjectToCharSequence(_cardname),_poscancel,ba,true);
Common.WaitFor("inputlist_result", ba, this, _sf);
// Resumes later at 166, which copies the picked index into _p and continues at 19.
this.state = 166;
return;

case 19:
this.state = 57;
// switchObjectToInt gives 0 for DialogResponse.CANCEL and 1 for the CANCEL row; any other index
// goes to default. Both cancel cases just end the menu.
switch (BA.switchObjectToInt(_p,DialogResponse.CANCEL,_poscancel)) {
case 0: {
this.state = 21;
break;
}
case 1: {
this.state = 23;
break;
}
default: {
this.state = 25;
break;
}
}
break;

case 21:
this.state = 57;
break;

case 23:
this.state = 57;
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 56;
// Ignored rows fall through to the end with no toast.
if (_ignore.IndexOf((Object)(_p))==-1) { 
this.state = 28;
}
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 42;
if (_posdeckaddstart>-1) { 
this.state = 31;
}
break;

case 31:
this.state = 32;
// Both blocks are tried, and the 1..4 range check picks the one the row belongs to. Example: list
// rows 0..3, deck rows 4..7, pick 5: deck quantity 5-4+1 = 2 is added, while list quantity 5-0+1 =
// 6 fails the check.
_addqty = (int) ((_p-_posdeckaddstart)+1);
break;

case 32:
this.state = 41;
if (_addqty>0 && _addqty<5) { 
this.state = 34;
}
break;

case 34:
this.state = 35;
parent.common.addCardToCurrentDeck(ba,_cardnumber,_addqty);
break;

case 35:
this.state = 40;
// main is told to refresh only when it is not paused; the change to the deck above happens either
// way.
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 37;
}
break;

case 37:
this.state = 40;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateDeck",true);
break;

case 40:
this.state = 41;
_toastmsg = _cardname+" - "+BA.NumberToString(_addqty)+" Added to Deck '"+parent.starter._deckname+"'";
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 55;
if (_posfavaddstart>-1) { 
this.state = 44;
}
break;

case 44:
this.state = 45;
_addqty = (int) ((_p-_posfavaddstart)+1);
break;

case 45:
this.state = 54;
if (_addqty>0 && _addqty<5) { 
this.state = 47;
}
break;

case 47:
this.state = 48;
parent.common.addCardToCurrentFav(ba,_cardnumber,_addqty);
break;

case 48:
this.state = 53;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 50;
}
break;

case 50:
this.state = 53;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateFav",true);
break;

case 53:
this.state = 54;
_toastmsg = _cardname+" - "+BA.NumberToString(_addqty)+" Added to List '"+parent.starter._favname+"'";
break;

case 54:
this.state = 55;
break;

case 55:
this.state = 56;
break;

case 56:
this.state = 57;
break;

case 57:
this.state = 162;
break;

case 59:
this.state = 60;
break;

// Fav tab: deck add rows come first, so a picked index p below the remove row adds p+1 copies. One
// ignored row puts CANCEL at 3; four add rows put it at 6.
case 60:
this.state = 67;
if ((parent.starter._deckname).equals("")) { 
this.state = 62;
}else if(parent.common.isCardInDeck(ba,_cardnumber,parent.starter._deckname)) { 
this.state = 64;
}else {
this.state = 66;
}
break;

case 62:
this.state = 67;
_items.Add((Object)("Can not add to Deck - No Deck is loaded"));
_ignore.Add((Object)(0));
_poscancel = (int) (3);
break;

case 64:
this.state = 67;
_items.Add((Object)("Already In Deck '"+parent.starter._deckname+"'"));
_ignore.Add((Object)(0));
_poscancel = (int) (3);
break;

case 66:
this.state = 67;
_items.Add((Object)("Add 1 To Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Add 2 To Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Add 3 To Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Add 4 To Deck '"+parent.starter._deckname+"'"));
_poscancel = (int) (6);
break;

case 67:
this.state = 68;
// Remove and quantity rows sit just before CANCEL. Example: with four deck rows, 4 removes, 5
// changes the quantity and 6 cancels.
_posremove = (int) (_poscancel-2);
_posqty = (int) (_poscancel-1);
_items.Add((Object)("Remove from List '"+parent.starter._favname+"'"));
_items.Add((Object)("Change Card Quantity"));
_items.Add((Object)("CANCEL"));
_p = 0;
_sf = new Object();
_sf = Common.InputListAsync(_items,BA.ObjectToCharSequence(_cardname),_poscancel,ba,true);
Common.WaitFor("inputlist_result", ba, this, _sf);
this.state = 167;
return;

case 68:
this.state = 109;
// Results 0..3 map to DialogResponse.CANCEL, the CANCEL row, remove and quantity; any other index
// is an add row or the ignored row 0.
switch (BA.switchObjectToInt(_p,DialogResponse.CANCEL,_poscancel,_posremove,_posqty)) {
case 0: {
this.state = 70;
break;
}
case 1: {
this.state = 72;
break;
}
case 2: {
this.state = 74;
break;
}
case 3: {
this.state = 82;
break;
}
default: {
this.state = 98;
break;
}
}
break;

case 70:
this.state = 109;
break;

case 72:
this.state = 109;
break;

case 74:
this.state = 75;
parent.common.removeCardFromCurrentFav(ba,_cardnumber);
// Reported to the caller through _removedcard.
_cardremoved = true;
break;

case 75:
this.state = 80;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 77;
}
break;

case 77:
this.state = 80;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateFav",true);
break;

case 80:
this.state = 109;
_toastmsg = _cardname+" - Removed from List '"+parent.starter._favname+"'";
break;

case 82:
this.state = 83;
// Two-digit unsigned number dialog, prefilled with the card's current count in the list.
_qtydialog = new InputDialog.NumberDialog();
_qtydialog.setDigits((int) (2));
_qtydialog.setShowSign(false);
_count = 0;
_oldcount = 0;
_oldcount = parent.common.getCardCountInCurrentFav(ba,_cardnumber);
_qtydialog.setNumber(_oldcount);
_sf = _qtydialog.ShowAsync("Quantity -"+_cardname,"OK","Cancel","",ba,(Bitmap)(Common.Null),true);
Common.WaitFor("dialog_result", ba, this, _sf);
this.state = 168;
return;

case 83:
this.state = 96;
// Only OK applies. A changed value is written and main is refreshed; an unchanged value does
// nothing and leaves no toast.
if (_result==DialogResponse.POSITIVE) { 
this.state = 85;
}
break;

case 85:
this.state = 86;
_count = _qtydialog.getNumber();
break;

case 86:
this.state = 95;
if (_count!=_oldcount) { 
this.state = 88;
}
break;

case 88:
this.state = 89;
parent.common.setCardQuantityInCurrentFav(ba,_cardnumber,_count);
break;

case 89:
this.state = 94;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 91;
}
break;

case 91:
this.state = 94;
// Quantity changes pass false to UpdateFav, where additions and removals pass true.
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateFav",false);
break;

case 94:
this.state = 95;
_toastmsg = _cardname+" - Count Changed to "+BA.NumberToString(_count)+" in List '"+parent.starter._favname+"'";
break;

case 95:
this.state = 96;
break;

case 96:
this.state = 109;
break;

case 98:
this.state = 99;
break;

case 99:
this.state = 108;
// With one ignored row (index 0) no add row exists, so this passes only for rows 0..3 of a
// four-row deck block.
if (_ignore.IndexOf((Object)(_p))==-1) { 
this.state = 101;
}
break;

case 101:
this.state = 102;
// Index p is the Add p+1 row; for example, p = 2 adds 3 to the deck.
parent.common.addCardToCurrentDeck(ba,_cardnumber,(int) (_p+1));
break;

case 102:
this.state = 107;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 104;
}
break;

case 104:
this.state = 107;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateDeck",true);
break;

case 107:
this.state = 108;
_toastmsg = _cardname+" - "+BA.NumberToString((_p+1))+" Added to Deck '"+parent.starter._deckname+"'";
break;

case 108:
this.state = 109;
break;

case 109:
this.state = 162;
break;

case 111:
this.state = 112;
break;

case 112:
this.state = 119;
// The deck tab mirrors the fav tab: list add rows come first, then Remove from Deck, quantity and
// CANCEL at the same indexes.
if ((parent.starter._favname).equals("")) { 
this.state = 114;
}else if(parent.common.isCardInFav(ba,_cardnumber,parent.starter._favname)) { 
this.state = 116;
}else {
this.state = 118;
}
break;

case 114:
this.state = 119;
_items.Add((Object)("Can not add to List - No List is loaded"));
_ignore.Add((Object)(0));
_poscancel = (int) (3);
break;

case 116:
this.state = 119;
_items.Add((Object)("Already In List '"+parent.starter._favname+"'"));
_ignore.Add((Object)(0));
_poscancel = (int) (3);
break;

case 118:
this.state = 119;
_items.Add((Object)("Add 1 To List '"+parent.starter._favname+"'"));
_items.Add((Object)("Add 2 To List '"+parent.starter._favname+"'"));
_items.Add((Object)("Add 3 To List '"+parent.starter._favname+"'"));
_items.Add((Object)("Add 4 To List '"+parent.starter._favname+"'"));
_poscancel = (int) (6);
break;

case 119:
this.state = 120;
_posremove = (int) (_poscancel-2);
_posqty = (int) (_poscancel-1);
_items.Add((Object)("Remove from Deck '"+parent.starter._deckname+"'"));
_items.Add((Object)("Change Card Quantity"));
_items.Add((Object)("CANCEL"));
_p = 0;
_sf = new Object();
_sf = Common.InputListAsync(_items,BA.ObjectToCharSequence(_cardname),_poscancel,ba,true);
Common.WaitFor("inputlist_result", ba, this, _sf);
this.state = 169;
return;

case 120:
this.state = 161;
switch (BA.switchObjectToInt(_p,DialogResponse.CANCEL,_poscancel,_posremove,_posqty)) {
case 0: {
this.state = 122;
break;
}
case 1: {
this.state = 124;
break;
}
case 2: {
this.state = 126;
break;
}
case 3: {
this.state = 134;
break;
}
default: {
this.state = 150;
break;
}
}
break;

case 122:
this.state = 161;
break;

case 124:
this.state = 161;
break;

case 126:
this.state = 127;
parent.common.removeCardFromCurrentDeck(ba,_cardnumber);
_cardremoved = true;
break;

case 127:
this.state = 132;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 129;
}
break;

case 129:
this.state = 132;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateDeck",true);
break;

case 132:
this.state = 161;
_toastmsg = _cardname+" - Removed from Deck '"+parent.starter._deckname+"'";
break;

case 134:
this.state = 135;
_qtydialog = new InputDialog.NumberDialog();
_qtydialog.setDigits((int) (2));
_qtydialog.setShowSign(false);
_count = 0;
_oldcount = 0;
_oldcount = parent.common.getCardCountInCurrentDeck(ba,_cardnumber);
_qtydialog.setNumber(_oldcount);
_sf = new Object();
_sf = _qtydialog.ShowAsync("Quantity -"+_cardnumber,"OK","Cancel","",ba,(Bitmap)(Common.Null),true);
Common.WaitFor("dialog_result", ba, this, _sf);
this.state = 170;
return;

case 135:
this.state = 148;
if (_result==DialogResponse.POSITIVE) { 
this.state = 137;
}
break;

case 137:
this.state = 138;
_count = _qtydialog.getNumber();
break;

case 138:
this.state = 147;
if (_count!=_oldcount) { 
this.state = 140;
}
break;

case 140:
this.state = 141;
parent.common.setCardQuantityInCurrentDeck(ba,_cardnumber,_count);
break;

case 141:
this.state = 146;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 143;
}
break;

case 143:
this.state = 146;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateDeck",false);
break;

case 146:
this.state = 147;
_toastmsg = _cardname+" - Count Changed to "+BA.NumberToString(_count)+" in Deck '"+parent.starter._deckname+"'";
break;

case 147:
this.state = 148;
break;

case 148:
this.state = 161;
break;

case 150:
this.state = 151;
break;

case 151:
this.state = 160;
if (_ignore.IndexOf((Object)(_p))==-1) { 
this.state = 153;
}
break;

case 153:
this.state = 154;
// Same mapping as on the fav tab; for example, p = 0 adds 1 copy to the list.
parent.common.addCardToCurrentFav(ba,_cardnumber,(int) (_p+1));
break;

case 154:
this.state = 159;
if (!Common.IsPaused(ba,parent.main.getObject())) { 
this.state = 156;
}
break;

case 156:
this.state = 159;
Common.CallSubNew2(ba,parent.main.getObject(),"UpdateFav",true);
break;

case 159:
this.state = 160;
_toastmsg = _cardname+" - "+BA.NumberToString((_p+1))+" Added to List '"+parent.starter._favname+"'";
break;

case 160:
this.state = 161;
break;

case 161:
this.state = 162;
break;

case 162:
this.state = 165;
// Reached on every path, including cancel, where _toastmsg is still empty.
if (_toastmsg.equals("") == false) { 
this.state = 164;
}
break;

case 164:
this.state = 165;
Common.ToastMessageShow(BA.ObjectToCharSequence(_toastmsg),true);
break;

case 165:
this.state = -1;
// Written before returning, so a caller waiting on the wrapper sees the final value.
_removedcard.val = _cardremoved;
Common.ReturnFromResumableSub(this, Common.Null);
return;

// Capture states: each one stores the dialog result from result[0] and continues at the step after
// the matching WaitFor.
case 166:
this.state = 19;
_p = (Integer) result[0];
break;

case 167:
this.state = 68;
_p = (Integer) result[0];
break;

case 168:
this.state = 83;
_result = (Integer) result[0];
break;

case 169:
this.state = 120;
_p = (Integer) result[0];
break;

case 170:
this.state = 135;
_result = (Integer) result[0];
break;

default:
break;
            }
        }
    }
    }
    public String  _class_globals() throws Exception{
return "";
    }
    /**
     * The bodies are empty; the awaited results reach resume through its result array instead.
     */
    public void  _dialog_result(int _result) throws Exception{
    }
    public void  _inputlist_result(int _p) throws Exception{
    }
    /**
     * Sets up ba, which performCardAction passes to the state machine.
     */
    public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
return "";
    }
    /**
     * Records the sender and reports SubNotFound for every name.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
