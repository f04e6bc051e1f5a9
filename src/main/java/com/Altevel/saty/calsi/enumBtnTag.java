/*
 * Each constant's name is a view tag whose buttons MainActivity wires to touch listeners.
 */
package com.Altevel.saty.calsi;

enum enumBtnTag {
    btnSetting,
    btnReply,
    btnAdvance,
    btnBasic,
    btnAdvStting
}
