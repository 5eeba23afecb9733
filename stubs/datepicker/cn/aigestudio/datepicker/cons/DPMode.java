/*
 * Stand-in for aigestudio DatePicker's DPMode: how days are picked. SINGLE: a tap on a day picks it.
 * (With no mode set the picker only shows the month.)
 */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE
}
